package com.pelrivex.hr.hongri.bean;

/**
 * The counts of the four recommendation lists (share/count), parsed with Gson. The used count
 * keeps the key's spelling, uesdCount.
 */
public class ShareCountBean {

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
         * All four counts read as 0 when their key is missing.
         */
        private int shareCount;
        /**
         * Gson matches by field name, so this must keep the key's spelling; renaming it leaves the
         * count at 0.
         */
        private int uesdCount;
        private int notUseCount;
        private int validCount;

        public int getShareCount() {
            return shareCount;
        }

        public int getUesdCount() {
            return uesdCount;
        }

        public int getNotUseCount() {
            return notUseCount;
        }

        public int getValidCount() {
            return validCount;
        }
    }
}
