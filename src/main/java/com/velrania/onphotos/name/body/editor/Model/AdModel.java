package com.velrania.onphotos.name.body.editor.Model;

import java.io.Serializable;

/**
 * A house-ad entry: thumbnail, store link, full-screen image, its Base64 cache and the package.
 */
public class AdModel implements Serializable {
  public String thumb_image;
  public String app_link;
  public String full_thumb_image;
  public String full_img;
  public String package_name;

  public String getThumb_image() {
    return this.thumb_image;
  }

  public String getApp_link() {
    return this.app_link;
  }

  public String getFull_thumb_image() {
    return this.full_thumb_image;
  }

  public String getPackage_name() {
    return this.package_name;
  }

  public void setFull_img(String full_img) {
    this.full_img = full_img;
  }
}
