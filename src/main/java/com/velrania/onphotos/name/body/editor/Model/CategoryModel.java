/*
 * A serializable category record holding a string id, a string active flag, a name and a list of
 * sub-category models, each read and replaced through a plain getter and setter.
 */
package com.velrania.onphotos.name.body.editor.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryModel implements Serializable {
  public String id;
  public String is_active;
  public String name;

  /**
   * Starts as an empty list, so getSub_category returns null only after setSub_category(null); the
   * setter stores the given list itself.
   */
  public ArrayList<SubCatModel> sub_category = new ArrayList<SubCatModel>();

  public String getId() {
    return this.id;
  }

  public String getIs_active() {
    return this.is_active;
  }

  public String getName() {
    return this.name;
  }

  public ArrayList<SubCatModel> getSub_category() {
    return this.sub_category;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setIs_active(String is_active) {
    this.is_active = is_active;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSub_category(ArrayList<SubCatModel> sub_category) {
    this.sub_category = sub_category;
  }
}
