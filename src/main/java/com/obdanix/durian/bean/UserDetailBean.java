/*
 * Wraps the signed-in user's details in a data object. HomeActivity reads only member_time from it
 * and turns a non-null value into BaseActivity.isMember.
 */
package com.obdanix.durian.bean;

/**
 * 用户详情. member_time is null for a user who is not a member (seconds since the epoch otherwise).
 */
public class UserDetailBean {

    /**
     * Null when the reply has no data object; HomeActivity then reads the user as not a member.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private Integer id;
        private String name;
        private String avatar;
        private String invite_code;
        /**
         * A boxed Integer, so a missing member_time stays null rather than becoming 0; the member
         * check relies on that null.
         */
        private Integer member_time;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public Integer getMember_time() {
            return member_time;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public void setMember_time(Integer member_time) {
            this.member_time = member_time;
        }
    }
}
