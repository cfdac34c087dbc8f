/*
 * Maps short error strings to Android string resource ids for toast messages. Each OatosError
 * constant pairs a result string with a resource id. getErrorToast trims its argument and compares
 * it, ignoring case, with the result strings in a fixed if-else chain, taking the first match.
 * Null input, or a string that matches no branch, yields the id of errorNoRecognized, so a new
 * constant only takes effect once a branch for it is added.
 */
package com.galveza.android.app;

import com.galveza.android.fundation.R;

public class ErrorCenter {

	/**
	 * Constants are matched by their result string, not by the enum name, so input must equal the
	 * constructor's first argument.
	 */
	public enum OatosError {
		errorEditSysFolder("errorEditSysFolder", R.string.errorEditSysFolder),
		/**
		 * The result string here is "JSON_ParseError", so input equal to the constant name
		 * errorJSONParseError is not recognised.
		 */
		errorJSONParseError("JSON_ParseError", R.string.errorJSONParseError),
		errorNoRecognized("errorNoRecognized", R.string.errorNoRecognized),

		error500("error500", R.string.error500),
		errorNopermission("errorNoPermission", R.string.errorNoPermission),
		errorVersionConflict("errorVersionConflict", R.string.errorVersionConflict),
		errorSameFile("errorSameFile", R.string.errorSameFile),
		errorSameFolder("errorSameFolder", R.string.errorSameFolder),
		errorNoSpace("errorNoSpace", R.string.errorNoSpace),
		errorFolderSpaceOver("errorFolderSpaceOver", R.string.errorFolderSpaceOver),
		/**
		 * Uses the network_error resource, whose name differs from the result string.
		 */
		connetFail("connetFail", R.string.network_error),
		errorWrongAccountor("errorWrongAccountor", R.string.errorWrongAccountor),
		/**
		 * Shares its resource id with errorWrongAccountor, so both strings produce the same
		 * message.
		 */
		errorWrongAccount("errorWrongAccount", R.string.errorWrongAccountor),
		errorWrongPWD("errorWrongPWD", R.string.errorWrongPWD),
		loginFail("loginFail", R.string.loginFail),
		registerFail("registerFail", R.string.registerFail),
		errorEnterpriseAlreadyExist("errorEnterpriseAlreadyExist", R.string.errorEnterpriseAlreadyExist),
		errorEnterpriseNotExist("errorEnterpriseNotExist", R.string.errorEnterpriseNotExist),
		errorCheckHashkey("errorCheckHashkey", R.string.errorCheckHashkey),
		errorUserNoOver("errorUserNoOver", R.string.errorUserNoOver),
		errorEmployeeAlreadyExist("errorEmployeeAlreadyExist", R.string.errorEmployeeAlreadyExist),
		errorAuditFail("errorAuditFail", R.string.errorAuditFail),
		errorAccountExpired("errorAccountExpired", R.string.errorAccountExpired),
		errorPayExpired("errorPayExpired", R.string.errorPayExpired),
		errorUserLocked("errorUserLocked", R.string.errorUserLocked),
		errorSameName("errorSameName", R.string.errorSameName),
		errorFileDeleted("errorFileDeleted", R.string.errorFileDeleted),
		errorFolderDeleted("errorFolderDeleted", R.string.errorFolderDeleted),
		errorFileLocked("errorFileLocked", R.string.errorFileLocked),
		errorFileNotFound("errorFileNotFound", R.string.errorFileNotFound),
		
		errorAccountUsed("errorAccountUsed", R.string.errorAccountUsed),
		errorValidationCode("errorValidationCode", R.string.errorValidationCode),
		errorFileConverting("errorFileConverting", R.string.errorFileConverting);

		/**
		 * resultStr is the text compared against input; strId is an R.string id from the fundation
		 * resources, which getErrorToast returns.
		 */
		private String	resultStr;
		private int	   strId;

		OatosError(String str, int strId) {
			this.resultStr = str;
			this.strId = strId;

		}

		/**
		 * Returns a resource id, never message text. Example: " error500 " is trimmed to
		 * "error500", matches error500 ignoring case and returns R.string.error500; "ERRORNOSPACE"
		 * returns R.string.errorNoSpace.
		 */
		public static int getErrorToast(String error) {
			int id;
			if (error != null) {
				// Trimming lets input with surrounding whitespace or line breaks still match;
				// inner whitespace is kept.
				String result = error.trim();

				// The result strings all differ even when case is ignored, so today the branch
				// order does not change the result; a duplicate added later would be shadowed by
				// whichever branch comes first.
				if (result.equalsIgnoreCase(error500.getResultStr())) {
					id = error500.getStrId();
				} else if (result.equalsIgnoreCase(errorNopermission.getResultStr())) {
					id = errorNopermission.getStrId();
				} else if (result.equalsIgnoreCase(connetFail.getResultStr())) {
					id = connetFail.getStrId();
				} else if (result.equalsIgnoreCase(errorWrongAccountor.getResultStr())) {
					id = errorWrongAccountor.getStrId();
				} else if (result.equalsIgnoreCase(errorWrongAccount.getResultStr())) {
					id = errorWrongAccount.getStrId();
				} else if (result.equalsIgnoreCase(errorWrongPWD.getResultStr())) {
					id = errorWrongPWD.getStrId();
				} else if (result.equalsIgnoreCase(loginFail.getResultStr())) {
					id = loginFail.getStrId();
				} else if (result.equalsIgnoreCase(registerFail.getResultStr())) {
					id = registerFail.getStrId();
				} else if (result.equalsIgnoreCase(errorEnterpriseAlreadyExist.getResultStr())) {
					id = errorEnterpriseAlreadyExist.getStrId();
				} else if (result.equalsIgnoreCase(errorEnterpriseNotExist.getResultStr())) {
					id = errorEnterpriseNotExist.getStrId();
				} else if (result.equalsIgnoreCase(errorCheckHashkey.getResultStr())) {
					id = errorCheckHashkey.getStrId();
				} else if (result.equalsIgnoreCase(errorUserNoOver.getResultStr())) {
					id = errorUserNoOver.getStrId();
				} else if (result.equalsIgnoreCase(errorEmployeeAlreadyExist.getResultStr())) {
					id = errorEmployeeAlreadyExist.getStrId();
				} else if (result.equalsIgnoreCase(errorAuditFail.getResultStr())) {
					id = errorAuditFail.getStrId();
				} else if (result.equalsIgnoreCase(errorAccountExpired.getResultStr())) {
					id = errorAccountExpired.getStrId();
				} else if (result.equalsIgnoreCase(errorPayExpired.getResultStr())) {
					id = errorPayExpired.getStrId();
				} else if (result.equalsIgnoreCase(errorUserLocked.getResultStr())) {
					id = errorUserLocked.getStrId();
				} else if (result.equalsIgnoreCase(errorSameName.getResultStr())) {
					id = errorSameName.getStrId();
				} else if (result.equalsIgnoreCase(errorEditSysFolder.getResultStr())) {
					id = errorEditSysFolder.getStrId();
				} else if (result.equalsIgnoreCase(errorJSONParseError.getResultStr())) {
					id = errorJSONParseError.getStrId();
				} else if (result.equalsIgnoreCase(errorVersionConflict.getResultStr())) {
					id = errorVersionConflict.getStrId();
				} else if (result.equalsIgnoreCase(errorSameFile.getResultStr())) {
					id = errorSameFile.getStrId();
				} else if (result.equalsIgnoreCase(errorSameFolder.getResultStr())) {
					id = errorSameFolder.getStrId();
				} else if (result.equalsIgnoreCase(errorNoSpace.getResultStr())) {
					id = errorNoSpace.getStrId();
				} else if (result.equalsIgnoreCase(errorFolderSpaceOver.getResultStr())) {
					id = errorFolderSpaceOver.getStrId();
				} else if (result.equalsIgnoreCase(errorFileDeleted.getResultStr())) {
					id = errorFileDeleted.getStrId();
				} else if (result.equalsIgnoreCase(errorFolderDeleted.getResultStr())) {
					id = errorFolderDeleted.getStrId();
				} else if (result.equalsIgnoreCase(errorFileLocked.getResultStr())) {
					id = errorFileLocked.getStrId();
				}else if (result.equalsIgnoreCase(errorFileNotFound.getResultStr())) {
					id = errorFileNotFound.getStrId();
				} else if (result.equalsIgnoreCase(errorAccountUsed.getResultStr())) {
					id = errorAccountUsed.getStrId();
				} else if (result.equalsIgnoreCase(errorValidationCode.getResultStr())) {
					id = errorValidationCode.getStrId();
				} else if (result.equalsIgnoreCase(errorFileConverting.getResultStr())) {
					id = errorFileConverting.getStrId();
				} else {
					id = errorNoRecognized.getStrId();
				}
			} else {
				// A null argument raises no exception; it falls back to the unrecognised-error id.
				id = errorNoRecognized.getStrId();
			}
			return id;
		}

		/**
		 * The getters return values fixed at construction; no setter exists, so they never change.
		 */
		public String getResultStr() {
			return resultStr;
		}

		public int getStrId() {
			return strId;
		}

	}

}
