/*
 * Carries the answer of one QR login poll and, once a user has signed in, that user.
 * KuyqiConstants.initUserInfo reads uuid, session, cover and name from the nested BeanUserInfo,
 * saves them to SharedPreferences and marks the app signed in, so those four fields are what a
 * sign-in keeps across restarts.
 */
package com.beltebex.libmvp.bean;

/**
 * The answer of the QR login poll: ref 1 carries the code URL to show, ref 2 the signed-in user.
 */
public class BeanLoginInfo {
    /**
     * Decides which other field is meaningful, url for ref 1 and beanUserInfo for ref 2; the bean
     * does not enforce this pairing, so a reader must check ref first.
     */
    private int ref;
    private String url;
    private BeanUserInfo beanUserInfo;

    public int getRef() {
        return ref;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public BeanUserInfo getBeanUserInfo() {
        return beanUserInfo;
    }

    public void setBeanUserInfo(BeanUserInfo beanUserInfo) {
        this.beanUserInfo = beanUserInfo;
    }

    /**
     * The signed-in user.
     */
    public static class BeanUserInfo {
        private String uuid;
        /**
         * Kept by KuyqiConstants as USER_SESSION together with the uuid.
         */
        private String session;
        private String cover;
        private String name;
        /**
         * type through signUp have only setters, so this bean gives a reader no way to get them
         * back.
         */
        private int type;
        private int vip;
        private String vipLast;
        private int shareCount;
        private boolean signUp;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getSession() {
            return session;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public void setVipLast(String vipLast) {
            this.vipLast = vipLast;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public void setSignUp(boolean signUp) {
            this.signUp = signUp;
        }
    }
}
