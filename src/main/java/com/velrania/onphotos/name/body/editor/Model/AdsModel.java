package com.velrania.onphotos.name.body.editor.Model;

/**
 * A promoted app read from the "data_mbcp" list: name, image address and store address.
 */
public class AdsModel {
  public String name;
  public String imgurl;
  public String playurl;

  public AdsModel() {
  }
}
