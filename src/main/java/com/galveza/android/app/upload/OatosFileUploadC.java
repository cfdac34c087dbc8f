/*
 * Concrete router whose public no-argument constructor wires in the default enterprise and
 * personal upload services.
 */
package com.galveza.android.app.upload;

public class OatosFileUploadC extends AbsOatosFileUpload {

	protected OatosFileUploadC(EntFileUpload entFileUpload,
			PersonalFileUpload personalFileUpload) {
		super(entFileUpload, personalFileUpload);
	}

	public OatosFileUploadC() {
		super(new OatosEntFileUpload(), new OatosPersonalFileUpload());
	}
}
