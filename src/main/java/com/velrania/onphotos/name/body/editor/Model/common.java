/*
 * Plain record of a row's type, category, thumbnail and row_type, plus a list of step objects
 * reused from ImageObject.dataobj.stepobj.
 */
package com.velrania.onphotos.name.body.editor.Model;

import java.util.ArrayList;

public class common {


    public String type;
    public String category;
    public String thumb_image;
    public ArrayList<ImageObject.dataobj.stepobj> steps;
    public String row_type;

}
