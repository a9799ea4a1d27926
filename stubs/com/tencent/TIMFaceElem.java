// Stand-in for Tencent IM's TIMFaceElem.
package com.tencent;

public class TIMFaceElem extends TIMElem {
    private int index;
    private byte[] data;

    public TIMFaceElem() { super(TIMElemType.Face); }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
}
