/*
 * Orders user and contact lists by online status, using a fixed rank table shared by two
 * comparators. sortContacts reads each contact's UserDTO status, while sort reads each user's own
 * status.
 */
package com.galveza.business.util;

import com.selrolin.oatos.dto.client.user.ContactDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * @description 处理用户状态的排序，include:1.UserDTO-List 2.ContactDTO-List
 */
public class UserStatusSort {
	/**
	 * Lower rank sorts first, from online at 1 to offline at 6.
	 */
	private static HashMap<String, Integer> onlineStatus = new HashMap<String, Integer>();
	static{
		onlineStatus.put("online", 1);
		onlineStatus.put("busy", 2);
		onlineStatus.put("corbet", 3);
		onlineStatus.put("leave", 4);
		onlineStatus.put("logout", 5);
		onlineStatus.put("offline", 6);
	}
	/**
	 * @param result ContactDTO list
	 * @return the sorted list
	 */
	public List<ContactDTO> sortContacts(List<ContactDTO> result) {
		// Sorts the caller's list in place and returns the same reference; a null list passes
		// through unchanged.
		if(result!=null)
			Collections.sort(result, new ContactComparator());
		return result;
	}
	public List<UserDTO> sort(List<UserDTO> result){
		return innerSort(result);
	}
	private List<UserDTO> innerSort(List<UserDTO> result){
		if(result!=null)
			Collections.sort(result, new UserComparator());
		return result;
	}


	private class ContactComparator implements Comparator<ContactDTO>{
		@Override
		public int compare(ContactDTO object1, ContactDTO object2) {
			// If either element is null the pair counts as equal. Otherwise the rank difference
			// decides: busy (2) against offline (6) gives -4, which puts busy first.
			return object1!=null&&object2!=null?getLevel(object1.getUserDTO().getOnlineStatus())-getLevel(object2.getUserDTO().getOnlineStatus()):0;
		}
		int getLevel(String status){
			// A null or blank status ranks as offline. Any other value must match a key exactly,
			// since a missing key makes get return null and unboxing it throws
			// NullPointerException.
			return status==null||status.trim().equals("")?onlineStatus.get("offline"):onlineStatus.get(status);
		}
	}
	private class UserComparator implements Comparator<UserDTO>{
		int getLevel(String status){
			return status==null||status.trim().equals("")?onlineStatus.get("offline"):onlineStatus.get(status);
		}
		@Override
		public int compare(UserDTO object1, UserDTO object2) {
			return object1!=null&&object2!=null?getLevel(object1.getOnlineStatus())-getLevel(object2.getOnlineStatus()):0;
		}
	}

}
