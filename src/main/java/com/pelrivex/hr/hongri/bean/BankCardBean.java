package com.pelrivex.hr.hongri.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the bound bank card list. A DatasBean is handed to the withdrawal screen as the
 * "data" extra, so it is Serializable.
 */
public class BankCardBean {
    private int retCode;
    private DataBean data;

    public int getRetCode() {
        return retCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Has no initializer, so it stays null when the response carries no list; check it before
         * iterating.
         */
        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        /**
         * One bound card: its id, number, bank name and holder.
         */
        public static class DatasBean implements Serializable {
            private String id;
            private String cardNo;
            private String cardName;
            private String cardHolder;

            public String getId() {
                return id;
            }

            public String getCardNo() {
                return cardNo;
            }

            public String getCardName() {
                return cardName;
            }

            public String getCardHolder() {
                return cardHolder;
            }

            @Override
            public String toString() {
                // The card number is left out of this text, so logging a card through toString
                // shows only its id, bank and holder.
                return "DatasBean{id=" + id + ", cardName=" + cardName + ", cardHolder=" + cardHolder + "}";
            }
        }
    }
}
