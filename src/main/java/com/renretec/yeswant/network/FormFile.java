/*
 * Holds the pieces needed to write one multipart/form-data file part: the boundary prefix, the
 * boundary, the field name, the file name, the content type, the raw bytes and the line
 * terminator. Instances come only from the nested Builder, and the class has no setters, only
 * getters. Every builder field starts with a non-null default, so a part can be built without
 * calling any setter. The data array is stored and returned as the same reference, not a copy.
 */
package com.renretec.yeswant.network;

import com.renretec.yeswant.utils.MD5;

public class FormFile {
    /*
     * Content-Type:multipart/form-data; boundary=----WebKitFormBoundaryFcSXGLj1BR4HRw1A
     * ------WebKitFormBoundaryFcSXGLj1BR4HRw1A Content-Disposition: form-data; name="image"; filename="test1.png" Content-Type: image/png the image data itself ... ------WebKitFormBoundaryFcSXGLj1BR4HRw1A
     * Content-Disposition: form-data; name="image2"; filename="test2.png" Content-Type: image/png the image data itself ... ------WebKitFormBoundaryFcSXGLj1BR4HRw1A--
     */

    private String preBoundary;

    private String boundary;

    private String contentType;
    // The file name
    private String fileName;

    private String name;
    // The file data
    private byte[]  data;

    private String lineEnd;

    public String getBoundary() {
        return boundary;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getData() {
        return data;
    }

    public String getLineEnd() {
        return lineEnd;
    }

    public String getPreBoundary() {
        return preBoundary;
    }

    /**
     * Private, so a FormFile can only be made through Builder.build(). Each field is copied at
     * build time, so changing the builder afterwards does not affect this instance, except through
     * the shared data array.
     */
    private FormFile(Builder builder) {
        this.preBoundary = builder.preBoundary;
        this.boundary = builder.boundary;
        this.fileName = builder.fileName;
        this.name = builder.name;
        this.contentType = builder.contentType;
        this.data = builder.data;
        this.lineEnd = builder.lineEnd;
    }

    /**
     * The class is package-private, so only code in this package can build a FormFile.
     */
    static class Builder {

        /**
         * Written in front of the boundary to form the delimiter line. In the example above, "--"
         * plus the boundary gives "------WebKitFormBoundary...". No builder method changes
         * preBoundary, so every built part carries this value.
         */
        public final static String DEFAULT_PRE_BOUNDARY = "--";
        public final static String DEFAULT_BOUNDARY = "----WebKitFormBoundaryFcSXGLj1BR4HRw1A";

        private String preBoundary = DEFAULT_PRE_BOUNDARY;
        private String boundary = DEFAULT_BOUNDARY;
        /**
         * Computed when the Builder is created: the MD5 string of the current time in
         * milliseconds.
         */
        private String fileName = MD5.md5String(String.valueOf(System.currentTimeMillis()));
        /**
         * Field initializers run in order, so name starts as the same string as fileName. A later
         * fileName(...) call does not change name.
         */
        private String name = fileName;
        private String contentType = "image/jpeg";
        /**
         * Used only when data(...) is never called. The bytes come from the platform default
         * charset.
         */
        private byte[]  data = "nothing".getBytes();
        /**
         * CRLF is the line break that multipart bodies use between headers and parts.
         */
        private String lineEnd = "\r\n";

        public FormFile build() {
            return new FormFile(this);
        }

        public Builder boundary(String boundary){
            this.boundary = boundary;
            return this;
        }
        public Builder name(String name){
            this.name = name;
            return this;
        }
        public Builder fileName(String fileName){
            this.fileName = fileName;
            return this;
        }
        public Builder contentType(String contentType){
            this.contentType = contentType;
            return this;
        }
        public Builder data(byte[] data){
            this.data = data;
            return this;
        }
        public Builder lineEnd(String lineEnd){
            this.lineEnd = lineEnd;
            return this;
        }
    }
}
