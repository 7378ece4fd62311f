/*
 * Models a nested response tree: a top-level status, a list of ChannelDTO entries, a list of
 * LevelDTO entries, and one SwitchDTO that in turn holds TopDTO, MaterialDTO and ExchangeDTO
 * objects plus two untyped values. The @SerializedName annotation ties it to Gson, which fills
 * these fields by name and leaves any missing key null. Every class in the tree only stores
 * values: getters return what was set, setters replace it, and nothing is validated or derived.
 * Each class implements Serializable, so a filled tree can also go through Java serialization.
 */
package com.obdanix.durian.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the runtime derives one from
 * each class's shape and adding or removing a field makes previously serialized copies unreadable.
 */
public class PayDataBean implements Serializable {

    /**
     * Gson fills a List field with an ArrayList, which is Serializable; a missing key leaves null,
     * so callers must check before iterating. The getter hands out this same list, so changes made
     * through it alter the bean.
     */
    private List<ChannelDTO> channel;
    private List<LevelDTO> level;

    /**
     * Boxed so an absent key stays null instead of 0; unboxing a null here throws
     * NullPointerException, and comparing two Integer values with == compares references, which
     * fails for equal values outside the cached -128 to 127 range.
     */
    private Integer status;

    /**
     * switch is a reserved word in Java and cannot name a field, so the JSON key switch is bound
     * to switchX; renaming the Java field is harmless to Gson, but changing the annotation string
     * breaks the binding.
     */
    @SerializedName("switch")
    private SwitchDTO switchX;

    public List<ChannelDTO> getChannel() {
        return channel;
    }

    public List<LevelDTO> getLevel() {
        return level;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Accessor follows the field name, not the JSON key.
     */
    public SwitchDTO getSwitchX() {
        return switchX;
    }

    public void setChannel(List<ChannelDTO> channel) {
        this.channel = channel;
    }

    public void setLevel(List<LevelDTO> level) {
        this.level = level;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSwitchX(SwitchDTO switchX) {
        this.switchX = switchX;
    }

    /**
     * Static nested class, so it can be constructed directly as new PayDataBean.ChannelDTO()
     * without a PayDataBean instance; the same holds for every nested DTO in this file.
     */
    public static class ChannelDTO implements Serializable {

        private Integer id;
        private String title;
        private String code;
        /**
         * The is_ fields are Integer, not boolean, so callers test numeric values and must handle
         * null when a key is missing.
         */
        private Integer is_pay_wx;
        private Integer is_pay_ali;
        private Integer is_visit;
        private Integer status;
        /**
         * status and status_num are independent; the bean does not derive one from the other.
         */
        private Integer status_num;
        /**
         * pay_wx and pay_ali are separate text values from the is_pay_wx and is_pay_ali numbers;
         * nothing here keeps a text value and its number in step.
         */
        private String pay_wx;
        private String pay_ali;
        private String pay_status;
        /**
         * discount and discount_text are plain text; any numeric use needs parsing by the caller,
         * which must cope with null or malformed values.
         */
        private String discount;
        private String discount_text;

        public String getCode() {
            return code;
        }

        public String getDiscount() {
            return discount;
        }

        public String getDiscount_text() {
            return discount_text;
        }

        public Integer getId() {
            return id;
        }

        public Integer getIs_pay_ali() {
            return is_pay_ali;
        }

        public Integer getIs_pay_wx() {
            return is_pay_wx;
        }

        public Integer getIs_visit() {
            return is_visit;
        }

        public String getPay_ali() {
            return pay_ali;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getPay_wx() {
            return pay_wx;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getStatus_num() {
            return status_num;
        }

        public String getTitle() {
            return title;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setDiscount_text(String discount_text) {
            this.discount_text = discount_text;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setIs_pay_ali(Integer is_pay_ali) {
            this.is_pay_ali = is_pay_ali;
        }

        public void setIs_pay_wx(Integer is_pay_wx) {
            this.is_pay_wx = is_pay_wx;
        }

        public void setIs_visit(Integer is_visit) {
            this.is_visit = is_visit;
        }

        public void setPay_ali(String pay_ali) {
            this.pay_ali = pay_ali;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public void setPay_wx(String pay_wx) {
            this.pay_wx = pay_wx;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setStatus_num(Integer status_num) {
            this.status_num = status_num;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Entries keep the order of the incoming JSON array; nothing here sorts or filters them, so a
     * caller choosing an entry must do its own selection, for example by status or type.
     */
    public static class LevelDTO implements Serializable {

        private Integer id;
        private Integer app_id;
        private String title;
        private Integer time;
        private Integer day_time;
        private Integer status;
        private Integer type;
        /**
         * money, avg and original_money are text; arithmetic on them, such as comparing money with
         * original_money, needs parsing and a null check when the key is absent.
         */
        private String money;
        private String avg;
        /**
         * user_num and actual_user_num are two separate stored counts; neither is computed from
         * the other.
         */
        private Integer user_num;
        private Integer actual_user_num;
        private String original_money;

        public Integer getActual_user_num() {
            return actual_user_num;
        }

        public Integer getApp_id() {
            return app_id;
        }

        public String getAvg() {
            return avg;
        }

        public Integer getDay_time() {
            return day_time;
        }

        public Integer getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getOriginal_money() {
            return original_money;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public Integer getType() {
            return type;
        }

        public Integer getUser_num() {
            return user_num;
        }

        public void setActual_user_num(Integer actual_user_num) {
            this.actual_user_num = actual_user_num;
        }

        public void setApp_id(Integer app_id) {
            this.app_id = app_id;
        }

        public void setAvg(String avg) {
            this.avg = avg;
        }

        public void setDay_time(Integer day_time) {
            this.day_time = day_time;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setOriginal_money(String original_money) {
            this.original_money = original_money;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setTime(Integer time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUser_num(Integer user_num) {
            this.user_num = user_num;
        }
    }

    /**
     * SwitchDTO carries both ids (top_id, material_id, exchange_id, head_id, visit_id) and the
     * objects themselves; the class does not check that an object's id equals the matching id
     * field, and either side may be null on its own.
     */
    public static class SwitchDTO implements Serializable {

        private Integer id;
        private Integer app_id;
        /**
         * The is_ fields are Integer flags with the same null handling as those in ChannelDTO.
         */
        private Integer is_head;
        private Integer is_protocol;
        private Integer is_typeset;
        private Integer is_top;
        private Integer top_id;
        private Integer exchange_id;
        private Integer is_exchange;
        private Integer material_id;
        private Integer pt_id;
        private Integer open_time;
        private Integer remark_id;
        private Integer dis_v;
        private Integer head_id;
        private Integer visit_id;
        /**
         * Typed Object, so its shape is left open; Gson turns a JSON object into a map, an array
         * into a list, and any number into a Double, so 3 reads back as 3.0.
         */
        private Object head;
        /**
         * top, material and exchange are typed, so Gson builds the matching nested DTO from a JSON
         * object and leaves null when the key is absent.
         */
        private TopDTO top;
        private MaterialDTO material;
        private ExchangeDTO exchange;
        /**
         * Same open typing as head; Java serialization of the tree throws NotSerializableException
         * if the value held here is not Serializable.
         */
        private Object visit;

        public Integer getApp_id() {
            return app_id;
        }

        public Integer getDis_v() {
            return dis_v;
        }

        public ExchangeDTO getExchange() {
            return exchange;
        }

        public Integer getExchange_id() {
            return exchange_id;
        }

        /**
         * Callers must test the runtime type before casting.
         */
        public Object getHead() {
            return head;
        }

        public Integer getHead_id() {
            return head_id;
        }

        public Integer getId() {
            return id;
        }

        public Integer getIs_exchange() {
            return is_exchange;
        }

        public Integer getIs_head() {
            return is_head;
        }

        public Integer getIs_protocol() {
            return is_protocol;
        }

        public Integer getIs_top() {
            return is_top;
        }

        public Integer getIs_typeset() {
            return is_typeset;
        }

        public MaterialDTO getMaterial() {
            return material;
        }

        public Integer getMaterial_id() {
            return material_id;
        }

        public Integer getOpen_time() {
            return open_time;
        }

        public Integer getPt_id() {
            return pt_id;
        }

        public Integer getRemark_id() {
            return remark_id;
        }

        public TopDTO getTop() {
            return top;
        }

        public Integer getTop_id() {
            return top_id;
        }

        public Object getVisit() {
            return visit;
        }

        public Integer getVisit_id() {
            return visit_id;
        }

        public void setApp_id(Integer app_id) {
            this.app_id = app_id;
        }

        public void setDis_v(Integer dis_v) {
            this.dis_v = dis_v;
        }

        public void setExchange(ExchangeDTO exchange) {
            this.exchange = exchange;
        }

        public void setExchange_id(Integer exchange_id) {
            this.exchange_id = exchange_id;
        }

        public void setHead(Object head) {
            this.head = head;
        }

        public void setHead_id(Integer head_id) {
            this.head_id = head_id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setIs_exchange(Integer is_exchange) {
            this.is_exchange = is_exchange;
        }

        public void setIs_head(Integer is_head) {
            this.is_head = is_head;
        }

        public void setIs_protocol(Integer is_protocol) {
            this.is_protocol = is_protocol;
        }

        public void setIs_top(Integer is_top) {
            this.is_top = is_top;
        }

        public void setIs_typeset(Integer is_typeset) {
            this.is_typeset = is_typeset;
        }

        public void setMaterial(MaterialDTO material) {
            this.material = material;
        }

        public void setMaterial_id(Integer material_id) {
            this.material_id = material_id;
        }

        public void setOpen_time(Integer open_time) {
            this.open_time = open_time;
        }

        public void setPt_id(Integer pt_id) {
            this.pt_id = pt_id;
        }

        public void setRemark_id(Integer remark_id) {
            this.remark_id = remark_id;
        }

        public void setTop(TopDTO top) {
            this.top = top;
        }

        public void setTop_id(Integer top_id) {
            this.top_id = top_id;
        }

        public void setVisit(Object visit) {
            this.visit = visit;
        }

        public void setVisit_id(Integer visit_id) {
            this.visit_id = visit_id;
        }

        /**
         * MaterialDTO and TopDTO have identical fields but are separate types, so a value of one
         * cannot be assigned to the other; a shared change must be made in both.
         */
        public static class MaterialDTO implements Serializable {

            private Integer id;
            private String title;
            private String content;

            public String getContent() {
                return content;
            }

            public Integer getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        public static class TopDTO implements Serializable {

            private Integer id;
            private String title;
            private String content;

            public String getContent() {
                return content;
            }

            public Integer getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * ExchangeDTO keeps title, text and input as plain text with no checks; all three may be
         * null.
         */
        public static class ExchangeDTO implements Serializable {

            private Integer id;
            private String title;
            private String text;
            private String input;

            public Integer getId() {
                return id;
            }

            public String getInput() {
                return input;
            }

            public String getText() {
                return text;
            }

            public String getTitle() {
                return title;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setInput(String input) {
                this.input = input;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
