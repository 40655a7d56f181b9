package com.velrania.onphotos.name.body.editor.Model;

import java.io.Serializable;

/**
 * An entry of the "more apps" list.
 */
public class AppsModel implements Serializable {
}
