/*
 * Mirrors the nesting of the response: retCode and retMsg at the top, then data with pageCount and
 * the datas rows of the requested page. Each row holds a message's id, title, text and creation
 * time, all as strings.
 */
package com.pelrivex.hr.hongri.bean;

import java.util.List;

/**
 * One page of the user's messages (message/list/{page}), parsed with Gson.
 */
public class MessageCenterBean {

    private int retCode;
    private String retMsg;
    private DataBean data;

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Total number of pages; as an int it reads 0 when the response leaves it out.
         */
        private int pageCount;
        private List<DatasBean> datas;

        public int getPageCount() {
            return pageCount;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        public static class DatasBean {

            private String id;
            private String title;
            private String content;
            private String createTime;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
