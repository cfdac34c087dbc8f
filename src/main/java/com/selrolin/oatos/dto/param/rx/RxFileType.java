/*
 * Interface of three String constants, each implicitly public static final, naming file types.
 */
package com.selrolin.oatos.dto.param.rx;

public interface RxFileType {
	
	String FillFile = "Fill";
	String UploadFile = "Upload";
	String FinanceApply = "FinanceApply";
	
}
