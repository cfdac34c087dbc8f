/*
 * Marks an upload as personal-disk by setting the inherited file type to onlinedisk.
 */
package com.galveza.android.app.upload;

public abstract class PersonalFileUpload extends EntFileUpload
{
  protected PersonalFileUpload()
  {
    this.fileType = "onlinedisk";
  }
}
