/*
 * Holds three integer money totals for today, yesterday and this month, each starting at 0 so an
 * unset value reads as zero.
 */
package com.talnera.jxg.response.entity;

public class MePageData {
    private int dayMoney = 0;
    private int yesterdayMoney = 0;
    private int monthMoney = 0;

    public int getDayMoney() {
        return dayMoney;
    }

    public void setDayMoney(int dayMoney) {
        this.dayMoney = dayMoney;
    }

    public int getYesterdayMoney() {
        return yesterdayMoney;
    }

    public void setYesterdayMoney(int yesterdayMoney) {
        this.yesterdayMoney = yesterdayMoney;
    }

    public int getMonthMoney() {
        return monthMoney;
    }

    public void setMonthMoney(int monthMoney) {
        this.monthMoney = monthMoney;
    }

}
