package com.talnera.jxg.util;

import com.talnera.jxg.response.entity.User;

/**
 * Events posted on EventBus.
 */
public class EventBusObj {

    /**
     * Posted after a login with the user, and after a logout with null.
     */
    public static class LoginEvent {
        private User user;

        public LoginEvent(User user) {
            this.user = user;
        }

        public User getUser() {
            return user;
        }
    }
}
