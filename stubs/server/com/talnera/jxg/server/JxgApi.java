package com.talnera.jxg.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.talnera.anfinal.http.HttpResult;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * 接口的实现：数据文件读进来的可变模型，和 app 调用的每个接口（按名字登记在 endpoints 里）。
 * <p>
 * 数据约定：商品 id 越大上架越晚（时间排序用 id）；商品的 typeId 是二级分类，平台（itemFromType）取自所在店铺；
 * hourSale / daySale 是 2 小时榜和全天榜的销量；有 videoUrl 的商品算有视频；seckill=1 的商品参加秒杀。
 */
class JxgApi {
    interface Endpoint {
        Object call(Map<String, String> params);
    }

    static class ApiException extends RuntimeException {
        final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** SearchItemSortTypeEnum 的排序，同值时新的在前 */
    private static final Map<Integer, Comparator<JSONObject>> SORTS = new HashMap<>();

    static {
        SORTS.put(1, Comparator.comparingLong((JSONObject it) -> it.getLongValue("id")).reversed());
        SORTS.put(2, Comparator.comparingLong(it -> it.getLongValue("id")));
        SORTS.put(3, Comparator.comparingInt(it -> it.getIntValue("saleCount")));
        SORTS.put(4, Comparator.comparingInt((JSONObject it) -> it.getIntValue("saleCount")).reversed());
        SORTS.put(9, Comparator.comparingInt(it -> it.getIntValue("srcPrice")));
        SORTS.put(10, Comparator.comparingInt((JSONObject it) -> it.getIntValue("srcPrice")).reversed());
        SORTS.put(11, Comparator.comparingInt(it -> it.getIntValue("discountPrice")));
        SORTS.put(12, Comparator.comparingInt((JSONObject it) -> it.getIntValue("discountPrice")).reversed());
        SORTS.put(13, Comparator.comparingInt(it -> it.getIntValue("commissionPrice")));
        SORTS.put(14, Comparator.comparingInt((JSONObject it) -> it.getIntValue("commissionPrice")).reversed());
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final JSONObject data;
    private final List<JSONObject> items;
    private final Map<Long, JSONObject> itemById = new HashMap<>();
    private final Map<Long, Long> parentTypeId = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** 固定种子：每次启动（和 reset 后）验证码的次序相同，启动命令里可以输入上次控制台打印的码 */
    private final Random random = new Random(11);
    private final Map<String, String> failures = new HashMap<>();

    JxgApi() {
        try (InputStream in = JxgApi.class.getResourceAsStream("/jxg-data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (Exception e) {
            throw new IllegalStateException("jxg-data.json cannot be read", e);
        }
        items = data.getJSONArray("items").toJavaList(JSONObject.class);
        for (JSONObject item : items) itemById.put(item.getLong("id"), item);
        for (JSONObject type : list(data, "itemTypes")) {
            for (JSONObject child : list(type, "childs")) parentTypeId.put(child.getLong("id"), type.getLong("id"));
        }

        endpoints.put("initApp", this::initApp);
        endpoints.put("searchItems", this::searchItems);
        endpoints.put("searchPageData", this::searchPageData);
        endpoints.put("searchItemHotKeyword", params -> data.getJSONArray("hotWords"));
        endpoints.put("searchSuggestion", this::searchSuggestion);
        endpoints.put("getItemTypes", this::getItemTypes);
        endpoints.put("itemDetail", this::itemDetail);
        endpoints.put("itemSmallDetail", this::itemDetail);
        endpoints.put("brandMarketPage", this::brandMarketPage);
        endpoints.put("brandMarketPageLoadmore", this::brandMarketPageLoadmore);
        endpoints.put("brandMarketItems", this::brandMarketItems);
        endpoints.put("rankingPageData", this::rankingPageData);
        endpoints.put("flowPageData", this::flowPageData);
        endpoints.put("flows", this::flows);
        endpoints.put("itemTabPageData", this::itemTabPageData);
        endpoints.put("itemTabPage", this::itemTabPageData);
        endpoints.put("sendSmsCode", this::sendSmsCode);
        endpoints.put("phoneNumberLogin", this::phoneNumberLogin);
        endpoints.put("mePage", this::mePage);
    }

    Endpoint endpoint(String name) {
        String failure = failures.get(name);
        if (failure != null && endpoints.containsKey(name)) {
            return params -> {
                throw new ApiException(JxgServer.ERROR_CODE, failure);
            };
        }
        return endpoints.get(name);
    }

    synchronized void setVersion(int mv, int cv) {
        JSONObject ver = data.getJSONObject("app").getJSONObject("ver");
        ver.put("mv", mv);
        ver.put("cv", cv);
    }

    JSONArray advertGroups() {
        return data.getJSONArray("advertGroups");
    }

    synchronized void setFailure(String name, String msg) {
        if (msg == null) failures.remove(name);
        else failures.put(name, msg);
    }

    synchronized String smsCode(String phoneNumber) {
        return smsCodes.get(phoneNumber);
    }

    // ------------------------- 启动 -------------------------

    private Object initApp(Map<String, String> params) {
        JSONObject app = data.getJSONObject("app");
        JSONObject result = new JSONObject(true);
        result.put("pp", app.get("pp"));
        result.put("ul", app.get("ul"));
        result.put("ver", app.get("ver"));
        JSONObject user = findUser(params.get("accountId"), params.get("token"));
        if (user != null) result.put("account", user(user));
        result.put("sc", app.get("sc"));
        result.put("coupon", app.get("coupon"));
        result.put("adg", data.get("advertGroups"));
        JSONArray secis = new JSONArray();
        for (JSONObject item : items) {
            if (item.getIntValue("seckill") == 1) secis.add(object("id", item.get("id"), "imgUrl", item.get("imgUrl")));
        }
        result.put("secis", secis);
        return result;
    }

    // ------------------------- 商品 -------------------------

    private Object searchItems(Map<String, String> params) {
        int searchType = intParam(params, "searchType", 20);
        String searchValue = params.getOrDefault("searchValue", "0");
        int pageIndex = intParam(params, "pageIndex", 1);
        List<JSONObject> found = search(searchType, searchValue, intParam(params, "sortType", 0));
        // 排行榜的第一页多带领奖台的 3 个（app 第一页要 13 个，之后每页 10 个），之后的页接在它们后面
        if ((searchType == 30 || searchType == 31) && pageIndex > 1) found = found.subList(Math.min(3, found.size()), found.size());
        JSONObject result = new JSONObject(true);
        result.put("items", items(page(found, pageIndex, intParam(params, "pageSize", 20)), saleField(searchType, searchValue)));
        JSONArray advertGroups = new JSONArray();
        // 一级分类的第一页上面放它的子分类格子
        JSONObject type = firstLevelType(searchValue);
        if (searchType == 21 && pageIndex == 1 && type != null) {
            JSONObject grid = copy(data.getJSONObject("categoryGrid"));
            JSONArray adverts = new JSONArray();
            for (JSONObject child : list(type, "childs")) {
                adverts.add(object("title", child.get("name"), "imgUrl", child.get("imgUrl"), "handlerType", 99,
                        "handlerTypeParams", object("title", child.get("name"), "searchType", 21, "searchValue", child.getString("id"), "adapterType", 0)));
            }
            grid.put("adverts", adverts);
            advertGroups.add(grid);
        }
        result.put("advertGroups", advertGroups);
        return result;
    }

    /**
     * searchType 是 SearchItemEnum；sortType 为 0 或未知时用这种搜索的默认顺序
     */
    private List<JSONObject> search(int searchType, String searchValue, int sortType) {
        Comparator<JSONObject> sort = SORTS.get(1);
        Predicate<JSONObject> filter;
        switch (searchType) {
            case 20: // 默认
                filter = item -> true;
                break;
            case 21: // 分类，0 为全部，一级分类包括它的子分类
                filter = item -> inType(item, searchValue);
                break;
            case 22: // 热门：按销量
                filter = item -> true;
                sort = SORTS.get(4);
                break;
            case 26: // 品牌
                filter = item -> searchValue.equals(item.getString("brand"));
                sort = SORTS.get(4);
                break;
            case 27: // 店铺
                filter = item -> searchValue.equals(item.getString("market"));
                sort = SORTS.get(4);
                break;
            case 28: // 名称：每个词都出现在标题里
                String[] words = searchValue.trim().toLowerCase().split("\\s+");
                filter = item -> Arrays.stream(words).allMatch(word -> item.getString("title").toLowerCase().contains(word));
                break;
            case 29: // 视频，可按分类
                filter = item -> item.getString("videoUrl") != null && inType(item, searchValue);
                break;
            case 30: // 销量榜：1 两小时，2 全天
            case 31: // 分类全天榜
                String field = saleField(searchType, searchValue);
                filter = item -> item.getIntValue(field) > 0 && (searchType == 30 || inType(item, searchValue));
                sort = Comparator.comparingInt((JSONObject item) -> item.getIntValue(field)).reversed();
                sortType = 0; // 榜单只按榜单销量排
                break;
            case 36: // 秒杀
                filter = item -> item.getIntValue("seckill") == 1;
                break;
            case 40: // 9块9：券后不超过 9.9 元
                filter = item -> finalPrice(item) <= 990;
                sort = SORTS.get(4);
                break;
            case 41: // 白菜价：券后不超过 29.9 元
                filter = item -> finalPrice(item) <= 2990;
                sort = SORTS.get(4);
                break;
            default:
                throw new ApiException(JxgServer.ERROR_CODE, "不支持的搜索类型");
        }
        if (SORTS.containsKey(sortType)) sort = SORTS.get(sortType);
        return items.stream().filter(filter).sorted(sort.thenComparing(SORTS.get(1))).collect(Collectors.toList());
    }

    /** 榜单显示的销量字段 */
    private static String saleField(int searchType, String searchValue) {
        if (searchType == 30) return "1".equals(searchValue) ? "hourSale" : "daySale";
        return searchType == 31 ? "daySale" : "saleCount";
    }

    private boolean inType(JSONObject item, String typeId) {
        long id = Long.parseLong(typeId);
        long itemTypeId = item.getLongValue("typeId");
        return id == 0 || id == itemTypeId || Long.valueOf(id).equals(parentTypeId.get(itemTypeId));
    }

    private JSONObject firstLevelType(String typeId) {
        for (JSONObject type : list(data, "itemTypes")) {
            if (type.getString("id").equals(typeId)) return type;
        }
        return null;
    }

    private static int finalPrice(JSONObject item) {
        return item.getIntValue("srcPrice") - item.getIntValue("discountPrice");
    }

    /** 同二级分类的在前，再是同一级分类的，再是其余的，各按销量 */
    private List<JSONObject> related(JSONObject item) {
        long typeId = item.getLongValue("typeId");
        Long parent = parentTypeId.get(typeId);
        return items.stream().filter(other -> other != item)
                .sorted(Comparator.comparingInt((JSONObject other) -> other.getLongValue("typeId") == typeId ? 0
                        : parent.equals(parentTypeId.get(other.getLongValue("typeId"))) ? 1 : 2).thenComparing(SORTS.get(4)))
                .collect(Collectors.toList());
    }

    private Object searchPageData(Map<String, String> params) {
        JSONObject result = new JSONObject(true);
        result.put("datas", items(page(search(22, "0", 0), intParam(params, "pageIndex", 1), intParam(params, "pageSize", 20)), "saleCount"));
        result.put("hotWords", data.get("hotWords"));
        result.put("couponCount", items.stream().filter(item -> item.getIntValue("discountPrice") > 0).count());
        return result;
    }

    /** 热词、分类名、品牌名和商品标题里包含 keyword 的，最多 10 个 */
    private Object searchSuggestion(Map<String, String> params) {
        String keyword = params.getOrDefault("keyword", "").trim().toLowerCase();
        Set<String> words = new LinkedHashSet<>(data.getJSONArray("hotWords").toJavaList(String.class));
        for (JSONObject type : list(data, "itemTypes")) {
            words.add(type.getString("name"));
            for (JSONObject child : list(type, "childs")) words.add(child.getString("name"));
        }
        for (JSONObject brand : list(data, "brands")) words.add(brand.getString("name"));
        for (JSONObject item : items) words.add(item.getString("title"));
        return words.stream().filter(word -> !keyword.isEmpty() && word.toLowerCase().contains(keyword))
                .limit(10).collect(Collectors.toList());
    }

    private Object getItemTypes(Map<String, String> params) {
        String itemTypeId = params.getOrDefault("itemTypeId", "0");
        JSONObject result = new JSONObject(true);
        if ("0".equals(itemTypeId)) {
            result.put("itemTypes", data.get("itemTypes"));
            return result;
        }
        JSONObject type = firstLevelType(itemTypeId);
        if (type == null || list(type, "childs").isEmpty()) throw new ApiException(JxgServer.NULL_DATA_CODE, "没有这个分类");
        result.put("itemTypes", type.get("childs"));
        return result;
    }

    /**
     * 商品详情；相关商品分页，pageIndex 大于 1 且没有更多时回 888（app 靠它停止加载）。itemSmallDetail 同样处理，
     * 它发的 pageIndex、pageSize 都是 0，相关商品为空
     */
    private Object itemDetail(Map<String, String> params) {
        JSONObject item = itemById.get(Long.parseLong(params.getOrDefault("itemId", "0")));
        if (item == null) throw new ApiException(JxgServer.NULL_DATA_CODE, "商品不存在或已下架");
        int pageIndex = intParam(params, "pageIndex", 1);
        List<JSONObject> related = page(related(item), pageIndex, intParam(params, "pageSize", 20));
        if (pageIndex > 1 && related.isEmpty()) throw new ApiException(JxgServer.NULL_DATA_CODE, "没有更多商品了");
        JSONObject market = find(list(data, "markets"), "key", item.getString("market"));
        JSONObject result = new JSONObject(true);
        result.put("targetId", item.get("itemKey"));
        result.put("item", item(item, "saleCount"));
        result.put("items", items(related, "saleCount"));
        result.put("market", object("marketKey", market.get("key"), "name", market.get("name"), "imgUrl", market.get("imgUrl"),
                "descScore", market.get("descScore"), "shipScore", market.get("shipScore"), "serviceScore", market.get("serviceScore")));
        result.put("sellingPointDetail", item.get("reason"));
        result.put("saleImgUrl", item.get("imgUrl"));
        result.put("videoUrl", item.get("videoUrl"));
        if (item.containsKey("imgs")) result.put("bannerImgUrls", String.join(",", item.getJSONArray("imgs").toJavaList(String.class)));
        result.put("detailImgUrls", item.get("detailImgs"));
        if (item.getIntValue("discountPrice") > 0) result.put("couponLink", "coupon/" + item.getString("itemKey") + ".html");
        return result;
    }

    // ------------------------- 品牌和店铺 -------------------------

    private Object brandMarketPage(Map<String, String> params) {
        JSONObject result = new JSONObject(true);
        result.put("datas", brands(intParam(params, "type", 1), intParam(params, "itemTypeId", 0),
                intParam(params, "pageIndex", 1), intParam(params, "pageSize", 10)));
        // 标签：全部和有品牌商品的一级分类，handlerTypeParams 是分类 id
        JSONObject group = copy(data.getJSONObject("brandTabGroup"));
        JSONArray adverts = new JSONArray();
        adverts.add(object("title", "全部", "handlerTypeParams", "0"));
        for (JSONObject type : list(data, "itemTypes")) {
            if (items.stream().anyMatch(item -> item.getString("brand") != null && inType(item, type.getString("id")))) {
                adverts.add(object("title", type.get("name"), "handlerTypeParams", type.getString("id")));
            }
        }
        group.put("adverts", adverts);
        result.put("advertGroups", List.of(group));
        return result;
    }

    private Object brandMarketPageLoadmore(Map<String, String> params) {
        List<JSONObject> brands = brands(intParam(params, "type", 1), intParam(params, "itemTypeId", 0),
                intParam(params, "pageIndex", 1), intParam(params, "pageSize", 10));
        if (brands.isEmpty()) throw new ApiException(JxgServer.NULL_DATA_CODE, "没有更多了");
        return object("datas", brands);
    }

    /** type 1 品牌、2 店铺；只列在这个一级分类（0 为全部）下有商品的，每个带销量最高的 3 个商品 */
    private List<JSONObject> brands(int type, int itemTypeId, int pageIndex, int pageSize) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject brand : list(data, type == 1 ? "brands" : "markets")) {
            List<JSONObject> own = brandItems(type, brand.getString("key"));
            List<JSONObject> shown = own.stream().filter(item -> inType(item, String.valueOf(itemTypeId))).limit(3).collect(Collectors.toList());
            if (!shown.isEmpty()) found.add(brand(type, brand, own, shown));
        }
        return page(found, pageIndex, pageSize);
    }

    private List<JSONObject> brandItems(int type, String key) {
        return search(type == 1 ? 26 : 27, key, 0);
    }

    /**
     * zhe：券后价与原价之比最低的，单位 1/100 折（保留一位小数）；discountPrice、commissionPrice：最大的券和收益
     */
    private JSONObject brand(int type, JSONObject brand, List<JSONObject> own, List<JSONObject> shown) {
        JSONObject result = object("key", brand.get("key"), "name", brand.get("name"), "imgUrl", brand.get("imgUrl"), "type", type);
        result.put("zhe", own.stream().filter(item -> item.getIntValue("discountPrice") > 0)
                .mapToInt(item -> Math.round(finalPrice(item) * 100f / item.getIntValue("srcPrice")) * 10).min().orElse(0));
        result.put("discountPrice", own.stream().mapToInt(item -> item.getIntValue("discountPrice")).max().orElse(0));
        result.put("commissionPrice", own.stream().mapToInt(item -> item.getIntValue("commissionPrice")).max().orElse(0));
        result.put("items", items(shown, "saleCount"));
        return result;
    }

    private Object brandMarketItems(Map<String, String> params) {
        int type = intParam(params, "type", 1);
        JSONObject brand = find(list(data, type == 1 ? "brands" : "markets"), "key", params.get("targetKey"));
        if (brand == null) throw new ApiException(JxgServer.NULL_DATA_CODE, type == 1 ? "品牌不存在" : "店铺不存在");
        List<JSONObject> own = brandItems(type, brand.getString("key"));
        return brand(type, brand, own, page(own, intParam(params, "pageIndex", 1), intParam(params, "pageSize", 20)));
    }

    // ------------------------- 排行、发圈、频道 -------------------------

    /** 排行榜的标签组；items 是第一个标签的第一页，和 app 自己取的第一页一样是 13 个 */
    private Object rankingPageData(Map<String, String> params) {
        JSONObject group = data.getJSONObject("rankingGroup");
        JSONObject first = list(group, "adverts").get(0);
        int searchType = first.getIntValue("handlerType");
        String searchValue = first.getString("handlerTypeParams");
        return object("advertGroup", group,
                "items", items(page(search(searchType, searchValue, 0), 1, 13), saleField(searchType, searchValue)));
    }

    private Object flowPageData(Map<String, String> params) {
        return object("advertGroups", List.of(data.getJSONObject("flowTabGroup")),
                "articleTypes", data.get("articleTypes"));
    }

    /** flowType 这一类的帖子，新的在前；价格、标题和主图取自帖子的商品 */
    private Object flows(Map<String, String> params) {
        int flowType = intParam(params, "flowType", 0);
        List<JSONObject> found = list(data, "flows").stream().filter(flow -> flow.getIntValue("type") == flowType)
                .sorted(Comparator.comparing((JSONObject flow) -> flow.getString("createTime")).reversed())
                .collect(Collectors.toList());
        JSONArray datas = new JSONArray();
        for (JSONObject flow : page(found, intParam(params, "pageIndex", 1), intParam(params, "pageSize", 10))) {
            JSONObject item = itemById.get(flow.getLong("itemId"));
            JSONObject result = object("id", flow.get("id"), "itemId", flow.get("itemId"), "type", flow.get("type"),
                    "salePrice", finalPrice(item), "title", item.get("title"),
                    "imgUrls", String.join(",", flow.getJSONArray("imgs").toJavaList(String.class)), "sellpoint", flow.get("text"));
            result.put("account", data.getJSONObject("authors").get(flow.getString("author")));
            result.put("createTime", flow.get("createTime"));
            result.put("mainImgUrl", item.get("imgUrl"));
            datas.add(result);
        }
        return object("datas", datas);
    }

    /** 频道页的标签：全部和每个一级分类，handlerTypeParams 是分类 id（作为 searchValue 搜索） */
    private Object itemTabPageData(Map<String, String> params) {
        JSONObject group = copy(data.getJSONObject("itemTabGroup"));
        JSONArray adverts = new JSONArray();
        adverts.add(object("title", "全部", "handlerTypeParams", "0"));
        for (JSONObject type : list(data, "itemTypes")) {
            adverts.add(object("title", type.get("name"), "handlerTypeParams", type.getString("id")));
        }
        group.put("adverts", adverts);
        return group;
    }

    // ------------------------- 登录和我的 -------------------------

    /** 代替短信网关：生成 6 位验证码，打印在控制台 */
    private Object sendSmsCode(Map<String, String> params) {
        String phoneNumber = params.getOrDefault("phoneNumber", "");
        if (!phoneNumber.matches("1\\d{10}")) throw new ApiException(JxgServer.ERROR_CODE, "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phoneNumber, code);
        System.out.println("[SMS] " + phoneNumber + " 验证码 " + code);
        return new HttpResult(HttpResult.SUCCESS_CODE, "验证码已发送", new JSONObject());
    }

    /** 验证码对了就用掉它，找到或新建这个手机号的用户，发一个新 token */
    private Object phoneNumberLogin(Map<String, String> params) {
        String phoneNumber = params.getOrDefault("phoneNumber", "");
        String code = smsCodes.get(phoneNumber);
        if (code == null || !code.equals(params.get("code"))) throw new ApiException(JxgServer.ERROR_CODE, "验证码错误");
        smsCodes.remove(phoneNumber);
        List<JSONObject> users = list(data, "users");
        JSONObject user = find(users, "phoneNumber", phoneNumber);
        if (user == null) {
            long id = users.stream().mapToLong(other -> other.getLongValue("id")).max().orElse(1000) + 1;
            user = object("id", id, "phoneNumber", phoneNumber, "showName", "券友" + phoneNumber.substring(7),
                    "headImgUrl", "img/head/default.png", "earnings", new JSONArray());
            data.getJSONArray("users").add(user);
        }
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        return user(user);
    }

    /** 登录用户（qid、qtk）的收益：今天、昨天、本月 */
    private Object mePage(Map<String, String> params) {
        JSONObject user = findUser(params.get("qid"), params.get("qtk"));
        if (user == null) throw new ApiException(JxgServer.NOT_LOGIN_CODE, "请先登录");
        LocalDate today = LocalDate.now();
        int dayMoney = 0, yesterdayMoney = 0, monthMoney = 0;
        for (JSONObject earning : list(user, "earnings")) {
            LocalDate day = today.minusDays(earning.getIntValue("daysAgo"));
            int money = earning.getIntValue("money");
            if (day.equals(today)) dayMoney += money;
            if (day.equals(today.minusDays(1))) yesterdayMoney += money;
            if (day.getYear() == today.getYear() && day.getMonth() == today.getMonth()) monthMoney += money;
        }
        return object("dayMoney", dayMoney, "yesterdayMoney", yesterdayMoney, "monthMoney", monthMoney);
    }

    private JSONObject findUser(String id, String token) {
        for (JSONObject user : list(data, "users")) {
            if (user.getString("id").equals(id) && token != null && token.equals(user.getString("token"))) return user;
        }
        return null;
    }

    private static JSONObject user(JSONObject user) {
        return object("id", user.get("id"), "token", user.get("token"), "phoneNumber", user.get("phoneNumber"),
                "showName", user.get("showName"), "headImgUrl", user.get("headImgUrl"));
    }

    // ------------------------- 输出和工具 -------------------------

    private List<JSONObject> items(List<JSONObject> list, String saleField) {
        return list.stream().map(item -> item(item, saleField)).collect(Collectors.toList());
    }

    /**
     * Item 的字段；salePrice 是券后价，saleCount 取 saleField（榜单的销量），有卖点时 yfx=1，有视频时 video=1
     */
    private JSONObject item(JSONObject item, String saleField) {
        JSONObject market = find(list(data, "markets"), "key", item.getString("market"));
        String sellingPoint = item.getString("sellingPoint");
        JSONObject result = object("id", item.get("id"), "title", item.get("title"), "srcPrice", item.get("srcPrice"),
                "salePrice", finalPrice(item), "sellingPoint", sellingPoint, "saleCount", item.getIntValue(saleField));
        result.put("discountPrice", item.get("discountPrice"));
        result.put("commissionPrice", item.get("commissionPrice"));
        result.put("imgUrl", item.get("imgUrl"));
        result.put("itemFromType", market.get("itemFromType"));
        result.put("itemKey", item.get("itemKey"));
        result.put("topic", 0);
        result.put("yfx", sellingPoint == null || sellingPoint.isEmpty() ? 0 : 1);
        result.put("video", item.getString("videoUrl") == null ? 0 : 1);
        return result;
    }

    /** 第 pageIndex 页（从 1 开始），超出时为空 */
    private static <T> List<T> page(List<T> list, int pageIndex, int pageSize) {
        int from = (pageIndex - 1) * pageSize;
        if (pageIndex < 1 || pageSize < 1 || from >= list.size()) return new ArrayList<>();
        return list.subList(from, Math.min(from + pageSize, list.size()));
    }

    private static int intParam(Map<String, String> params, String key, int defaultValue) {
        String value = params.get(key);
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    private static List<JSONObject> list(JSONObject parent, String key) {
        JSONArray array = parent.getJSONArray(key);
        return array == null ? new ArrayList<>() : array.toJavaList(JSONObject.class);
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject element : list) {
            if (element.getString(key).equals(value)) return element;
        }
        return null;
    }

    private static JSONObject copy(JSONObject source) {
        return new JSONObject(new LinkedHashMap<>(source));
    }

    /** 按给出的顺序放入键值对 */
    private static JSONObject object(Object... keyValues) {
        JSONObject result = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) result.put((String) keyValues[i], keyValues[i + 1]);
        return result;
    }
}
