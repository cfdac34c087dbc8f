/*
 * Static helpers for toasts, text and EditText checks, numeric and IPv4 validation, extension
 * sorting, message DTO conversion, and queries for app version, process and network. Most stand
 * alone. getLong builds on isNumeric, checkUrl on replaceBlank and isNumeric, fileType on
 * findFileTypeName, and the EditText checks on stringRegx and eqString.
 */
package com.galveza.android.tools;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.widget.EditText;
import android.widget.Toast;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.msg.MsgDTO;
import com.galveza.android.message.NormalMessage;
import com.galveza.util.FileUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 基本工具集合
 * 
 * @ClassName: Tools
 */
@SuppressLint("DefaultLocale")
public final class Tools {

	public static final String getCurrenVersionName(Context mContext) throws PackageManager.NameNotFoundException {
		PackageManager pm = mContext.getPackageManager();
        // Looks up this app's own package. A failed lookup surfaces as the declared
        // NameNotFoundException.
        PackageInfo pi=pm.getPackageInfo(mContext.getPackageName(), 0);
        return pi.versionName;
    }

	/**
	 * 快速获取 Toast
	 * 
	 * @param mContext
	 * @param resId
	 */
	public static final void toast(Context mContext, String resId) {
		// Both toast and toastLong use LENGTH_LONG, so they show for the same time.
		Toast.makeText(mContext, resId, Toast.LENGTH_LONG).show();
	}

	public static final void toast(Context mContext, int resId) {
		// With a null context, nothing is shown.
		if (mContext != null) {
			toast(mContext, mContext.getString(resId));
		}
	}

	public static final void toastLong(Context mContext, String resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_LONG).show();
	}

	public static final void toastLong(Context mContext, int resId) {
		if (mContext != null) {
			toastLong(mContext, mContext.getString(resId));
		}
	}

	public static Long getLong(Object obj) {

		// Converts only when the whole string form is digits. So "42" gives 42, while "-5" or
		// "3.5" give 0. A digit string longer than a long can hold makes Long.valueOf throw
		// NumberFormatException.
		if (obj != null && isNumeric(obj + "")) {
			return Long.valueOf(obj + "");
		}
		return 0L;
	}

	public static boolean isNumeric(String str) {
		boolean result = false;
		// The length check rejects the empty string, because "[0-9]*" with matches would accept
		// it.
		if (str != null && str.length() > 0) {
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher matcher = pattern.matcher(str);
			if (matcher.matches()) {
				result = true;
			}
		}
		return result;
	}

	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// "\\s*" also matches empty runs, but replacing those removes nothing extra, so all
			// whitespace goes. "a b\n" becomes "ab", and null gives "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	public static boolean checkUrl(String url) {
		boolean result = true;

		// If any dot-separated part is not all digits, the input counts as a host name and the
		// result is true. Null or empty input also ends here as true.
		String tempArr[] = replaceBlank(url).split("\\.");

		for (String ip : tempArr) {
			if (!isNumeric(ip)) {
				result = false;
				break;
			}
		}

		if (result) {
			Pattern pattern = Pattern
					.compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");
			Matcher matcher = pattern.matcher(url);
			result = matcher.matches();
		} else {
			result = true;
		}
		return result;
	}

	public static byte[] copyOfRange(byte[] original, int i, int j) {
		// The result always has length j - i, and copying stops at the end of original, leaving
		// zeros after it. Length 5 with i=3, j=7 copies 2 bytes into a 4-byte array. j < i throws
		// NegativeArraySizeException.
		int k = j - i;
		byte[] res = new byte[k];
		System.arraycopy(original, i, res, 0, Math.min(original.length - i, k));
		return res;
	}

	@SuppressLint("NewApi")
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			// Finds this process by pid in the running list, and returns null if it is absent.
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	public static String getNetworkState(Context mContext) {

		String result = null;
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null) {
			String type = info.getTypeName();
			// Returns "wifi" for Wi-Fi and "wap" for mobile when a default proxy host is set.
			// Otherwise, including plain mobile or no active network, it returns null.
			if (type.equalsIgnoreCase("wifi")) {
				result = "wifi";
			} else if (type.equalsIgnoreCase("mobile")) {
				String proxyHoString = Proxy.getDefaultHost();
				if (proxyHoString != null && !proxyHoString.equals("")) {
					result = "wap";
				}
			}
		}

		return result;
	}

	public static String getRandomNums(int digs) {
		String s = "";
		while (digs-- > 0) {

			// A new Random per digit, so the string can start with zero. digs of 0 or less gives
			// "".
			s += new Random().nextInt(10);
		}
		return s;
	}

	public static Long getAge(Date selectedDate) {
		Date now = new Date();
		// Whole 365-day years, truncated, with leap days ignored. 63,072,000,000 ms / 86400 =
		// 730,000, then / 365 = 2000, then / 1000 = 2. A future date gives 0 or less.
		long years = (now.getTime() - selectedDate.getTime()) / (24 * 60 * 60)
				/ 365 / 1000;

		return years;
	}

	public static boolean isEmail(String email) {
		// The local part allows letters, digits, "_", "-" and ".". The domain is dotted labels or
		// a bracketed IP prefix, ending in 2-4 letters or 1-3 digits with an optional "]".
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);

		return m.matches();
	}

	public static MsgDTO conventFormNormalMessage(NormalMessage message) {
		MsgDTO messageDTO = new MsgDTO();
		messageDTO.setCode(message.code);
		messageDTO.setMsgBody(message.messageBody);
		// NormalMessage.chatId becomes msgId and fromUser becomes senderName. The reverse mapping
		// below uses the same pairs.
		messageDTO.setMsgId(message.chatId);
		messageDTO.setMsgStatus(message.status);
		messageDTO.setMsgType(message.messageType);
		messageDTO.setReceiverId(message.receiver);
		messageDTO.setReceiverName(message.receiverName);
		messageDTO.setSenderId(message.sender);
		messageDTO.setSenderName(message.fromUser);
		messageDTO.setSendTime(message.sendDate);
		return messageDTO;
	}

	public static List<NormalMessage> conventFromMsgDTOS(List<MsgDTO> dtos,
			boolean isOfficesMessage) {
		List<NormalMessage> list = new ArrayList<NormalMessage>();

		for (MsgDTO dto : dtos) {
			NormalMessage message = new NormalMessage();
			message.chatId = (dto.getMsgId());
			message.fromUser = (dto.getSenderName());
			message.messageBody = (dto.getMsgBody());
			message.messageType = (dto.getMsgType());
			message.receiver = (dto.getReceiverId());
			message.receiverName = (dto.getReceiverName());
			message.sendDate = (dto.getSendTime());
			message.sender = (dto.getSenderId());
			message.status = (dto.getMsgStatus());
			// messageId is the string form of the same msgId that fills chatId.
			message.messageId = String.valueOf(dto.getMsgId());
			message.code = (dto.getCode());

			// The flag only ever sets offlineMessage to true. Otherwise the field keeps its
			// default.
			if (isOfficesMessage) {
				message.offlineMessage = true;
			}

			list.add(message);
		}

		return list;
	}

	public static boolean dtoNotError(BaseDTO baseDTO) {

		// Only a non-null DTO with no error object counts as success.
		return baseDTO != null && baseDTO.getError() == null;
	}

	public static String fileType(String str) {

		String typeNameStr = findFileTypeName(str);
		String resultInt = "";

		// Maps an extension to a category key, case-insensitively. Several open-document and table
		// formats share "pdf", and unknown extensions get "default". "a.ODS" gives "pdf"; "readme"
		// has no dot and gives "default".
		if (typeNameStr.equalsIgnoreCase("jpg")
				|| typeNameStr.equalsIgnoreCase("jpeg")) {
			resultInt = "jpg";
		} else if (typeNameStr.equalsIgnoreCase("gif")) {
			resultInt = "gif";
		} else if (typeNameStr.equalsIgnoreCase("png")) {
			resultInt = "png";
		} else if (typeNameStr.equalsIgnoreCase("pdf")
				|| typeNameStr.equalsIgnoreCase("odt")
				|| typeNameStr.equalsIgnoreCase("sxw")
				|| typeNameStr.equalsIgnoreCase("rtf")
				|| typeNameStr.equalsIgnoreCase("ods")
				|| typeNameStr.equalsIgnoreCase("sxc")
				|| typeNameStr.equalsIgnoreCase("csv")
				|| typeNameStr.equalsIgnoreCase("tsv")
				|| typeNameStr.equalsIgnoreCase("odp")
				|| typeNameStr.equalsIgnoreCase("sxi")
				|| typeNameStr.equalsIgnoreCase("odg")) {
			resultInt = "pdf";
		} else if (typeNameStr.equalsIgnoreCase("doc")
				|| typeNameStr.equalsIgnoreCase("docx")
				|| typeNameStr.equalsIgnoreCase("wpd")) {
			resultInt = "word";
		} else if (typeNameStr.equalsIgnoreCase("xls")
				|| typeNameStr.equalsIgnoreCase("xlsx")) {
			resultInt = "xls";
		} else if (typeNameStr.equalsIgnoreCase("txt")) {
			resultInt = "txt";
		} else if (typeNameStr.equalsIgnoreCase("ppt")
				|| typeNameStr.equalsIgnoreCase("pptx")) {
			resultInt = "ppt";
		} else if (typeNameStr.equalsIgnoreCase("html")
				|| typeNameStr.equalsIgnoreCase("htm")) {
			resultInt = "html";
		} else if (typeNameStr.equalsIgnoreCase("swf")) {
			resultInt = "swf";
		} else if (typeNameStr.equalsIgnoreCase("zip")) {
			resultInt = "zip";
		} else if (typeNameStr.equalsIgnoreCase("rar")) {
			resultInt = "rar";
		} else if (typeNameStr.equalsIgnoreCase("mp3")) {
			resultInt = "mp3";
		} else if (typeNameStr.equalsIgnoreCase("oatw")) {
			resultInt = "oatw";
		} else if (typeNameStr.equalsIgnoreCase("mp4")) {
			resultInt = "mp4";
		} else if (typeNameStr.equalsIgnoreCase("wmv")) {
			resultInt = "wmv";
		} else {
			resultInt = "default";
		}
		return resultInt;
	}

	/*
	 * 取出文件的拓展名称
	 */
	@SuppressLint("DefaultLocale")
	public static String findFileTypeName(String str) {

		String s = null;

		if (str != null) {
			// With no dot, lastIndexOf is -1 and the whole string is returned lowercased.
			// "a.tar.GZ" gives "gz", "a." gives "", and "dir.v2/file" gives "v2/file". Only null
			// input yields null.
			int startInt = str.lastIndexOf(".");
			s = str.substring(startInt + 1).toLowerCase();
		}

		return s;
	}

	/**
	 * b 判断 String 是否为空或者长度为 0
	 **/
	public static boolean stringIsNullOrEmty(String str) {
		// Whitespace-only strings count as empty.
		return str == null || "".equals(str.trim());
	}

	@SuppressLint("NewApi")
	public static boolean editTextIsNullOrEmty(EditText str) {
		// A null EditText counts as empty, as does text that is blank after trimming.
		return str == null || "".equals(str.getEditableText().toString().trim());
	}

	/**
	 * 判断字符串是否包含key
	 * 
	 * @param key
	 * @param str
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static final boolean compare(String key, String str) {
		boolean result = false;
		// Case-insensitive substring test. A null str gives false, and an empty key matches any
		// non-null str.
		if (str != null && str.toLowerCase().indexOf(key.toLowerCase()) != -1) {
			result = true;
		}

		return result;
	}

	/**
	 * 正则判断
	 * 
	 * @param input
	 * @param regx
	 * @return
	 */
	public static boolean stringRegx(String input, String regx) {
		boolean result = false;
		if (input != null && regx != null) {
			// String.matches needs the whole input to match, not just a part.
			result = input.matches(regx);
		}
		return result;
	}

	@SuppressLint("NewApi")
	public static boolean editTextStringRegx(EditText input, String regx) {
		boolean result = false;

		// Blank text returns false without running the regex. Matching uses the trimmed text.
		if (input != null && !"".equals(input.getEditableText().toString().trim())) {
			result = stringRegx(input.getEditableText().toString().trim(), regx);
		}
		return result;
	}

	public static boolean eqString(String str1, String str2) {
		// The same reference, including both null, is equal. Otherwise the trimmed texts are
		// compared, so "a " equals " a".
		return str1 == str2 ? true : str1.trim().equals(str2.trim());
	}

	@SuppressLint("NewApi")
	public static boolean editTextEqString(EditText str1, EditText str2) {
		boolean result = false;
		if (str1 != null && str2 != null) {
			result = eqString(str1.getEditableText().toString(), str2.getEditableText().toString());
		}
		return result;
	}

	public static String getUploadBytesText(long sum, long finish) {
		// Formats sum first and finish second, such as "(a/b)", with each converted by
		// FileUtil.byteToMG.
		String uploadedBytes = FileUtil.byteToMG(sum,
				FileUtil.FileUnit.Bytes);
		String totalBytes = FileUtil.byteToMG(finish, FileUtil.FileUnit.Bytes);
		return "(" + uploadedBytes + "/" + totalBytes + ")";
	}

	public static String getUploadNumText(String root, long completeFileNum,
			long totalFileNum) {
		StringBuffer stringBuffer = new StringBuffer();
		// Appends the counts straight after root: "Uploading ", 3, 10 gives "Uploading 3/10".
		stringBuffer.append(root).append(completeFileNum).append("/").append(
				totalFileNum);
		return stringBuffer.toString();
	}

	public static String convertToPDF(String guid) {
		StringBuilder sb = new StringBuilder(guid);
		// Builds the name by appending ".pdf" to guid.
		sb.append(".pdf");
		return sb.toString();
	}

}
