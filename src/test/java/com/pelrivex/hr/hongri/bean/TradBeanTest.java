package com.pelrivex.hr.hongri.bean;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

import org.junit.Test;

public class TradBeanTest {

    /** As putExtra does for a Serializable when the Intent is sent. */
    @Test
    public void serializesWithItsRows() throws Exception {
        TradBean bean = new TradBean();
        bean.setData(Collections.singletonList(new TradBean.DataBean()));
        // Fails with NotSerializableException if the bean or its rows cannot be serialized. The
        // bytes are thrown away.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(bean);
    }
}
