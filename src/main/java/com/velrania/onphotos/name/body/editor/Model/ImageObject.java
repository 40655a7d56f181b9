/*
 * A serializable tree of nested classes: a status, a message and a list of data entries, each with
 * category, type, thumbnail and ordered steps that hold lists of image strings.
 */
package com.velrania.onphotos.name.body.editor.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageObject implements Serializable {


    public static class dataobj implements Serializable {
        public String category;

        public ArrayList<stepobj> steps;

        public String thumb_image;

        public static class stepobj implements Serializable {
            public ArrayList<imageobj> images;


            /**
             * Unlike its enclosing classes, imageobj is non-static, so every instance keeps a
             * reference to the stepobj that created it.
             */
            public class imageobj implements Serializable {
                public String image;
            }

            public String step;
        }

        public String type;
    }

    public ArrayList<dataobj> data;

    public String message;

    public String status;


}
