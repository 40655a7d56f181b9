package com.velrania.onphotos.name.body.editor.Model;

import java.io.Serializable;

/**
 * An app-centre entry of a category; app_link is the store address it opens.
 */
public class SubCatModel implements Serializable {
  public String name;
  public String app_link;
}
