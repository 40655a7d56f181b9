package com.velrania.onphotos.name.body.editor.Model;

import java.util.Vector;

/**
 * A device folder of images: its name, the path of its cover image and its photos.
 */
public class PhoneAlbum {
  private int id;
  private String name;
  private String coverUri;
  private Vector<PhonePhoto> albumPhotos = new Vector<>();

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCoverUri() {
    return this.coverUri;
  }

  public void setCoverUri(String coverUri) {
    this.coverUri = coverUri;
  }

  public Vector<PhonePhoto> getAlbumPhotos() {
    return this.albumPhotos;
  }
}
