// Stand-in for Tencent IM's TIMCustomElem.
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data;
    private String desc;

    public TIMCustomElem() { super(TIMElemType.Custom); }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public void setDesc(String desc) { this.desc = desc; }
}
