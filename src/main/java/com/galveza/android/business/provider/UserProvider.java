/*
 * Keeps the locally cached user records of each enterprise in step through the UserPad.User
 * content URI, turning UserDTO objects into ContentValues for writes and cursor rows back into
 * UserDTO objects for reads. Every row is keyed by the pair entId and userId, and every where
 * clause binds those values as "?" arguments. insertOrUser and clearAndInsertNew build on the
 * single-row insert, update and delete calls, and the query methods share one loop that maps each
 * cursor row through cvs2UserDTO. The static userDTOCVS and cvs2UserDTO pair sets the column names
 * and the sentinels (deptId -2 for a missing department, unset date columns) that the queries
 * depend on.
 */
package com.galveza.android.business.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.selrolin.oatos.dto.client.user.UserDTO;
import com.selrolin.oatos.dto.client.user.UserStatusDTO;
import com.galveza.android.provider.module.UserPad;
import com.galveza.business.util.UserStatusSort;
import com.galveza.util.CursorUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述：用户Provider类。
 */
public class UserProvider extends BaseProvider {

    public UserProvider(Context mContext) {
        super(mContext);
    }

    /**
     * 描述：插入用户。
     *
     * @param userDTO 目标用户。
     * @return the uri
     */
    public Uri insertUser(UserDTO userDTO) {
        // The ContentValues come from userDTOCVS, so a null deptId is stored as -2 and null dates
        // leave their columns out of the insert.
        return this.getContentResolver().insert(UserPad.User.CONTENT_URI, this.innerUserDTO2CVS(userDTO));
    }

    /**
     * 描述：如果存在执行更新;否则执行插入用户。
     *
     * @param userDTO 目标用户。
     * @return 成功返回true;失败返回false.
     */
    public boolean insertOrUser(UserDTO userDTO) {
        // The existence check reads by (entId, userId), and updateUser matches the same pair, so
        // an existing row is overwritten in full rather than duplicated. If the update matches no
        // rows, the result is false and no insert is tried. A null userDTO returns false without
        // touching the provider.
        boolean isSuccess = false;
        if (userDTO != null) {
            UserDTO tempUserDTO = queryUserByUserId(userDTO.getEntId(),
                    userDTO.getUserId());
            if (tempUserDTO != null) {
                isSuccess = updateUser(userDTO);
            } else {
                Uri uri = insertUser(userDTO);
                if (uri != null) {
                    isSuccess = true;
                }
            }
        }
        return isSuccess;
    }

    /**
     * 描述：插入用户
     *
     * @param userDTOs 用户集合。
     * @return 用户Uri。
     */
    public List<Uri> insertListUser(List<UserDTO> userDTOs) {
        // A null input list returns null, while an empty list returns an empty list. The result
        // has one entry per input user in input order, and an insert that yields no Uri still adds
        // a null entry, so positions stay aligned with userDTOs.
        List<Uri> uris = null;
        if (null != userDTOs) {
            uris = new ArrayList<Uri>();
            Uri tempUri;
            for (UserDTO userDTO : userDTOs) {
                tempUri = this.insertUser(userDTO);
                uris.add(tempUri);
            }
        }
        return uris;
    }

    /**
     * 描述：清空对应企业下的人员
     *
     * @param entId 企业Id。
     * @return 成功返回true;反之返回false。
     */
    public boolean clearUser(long entId) {
        // Deletes every row whose entId matches, whatever its department. The result is false when
        // zero rows are removed, for example an enterprise with no cached users, so false does not
        // by itself mean the delete failed.
        boolean isSuccess = false;
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");

        int code = this.getContentResolver().delete(UserPad.User.CONTENT_URI,
                where.toString(), new String[]{(entId + "")});
        if (code > 0) {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 清空并且替换数据。
     *
     * @param entId            目标企业Id。
     * @param targetUsersData  目标用户数据。
     * @return 返回insert的状态。
     */
    public List<Uri> clearAndInsertNew(long entId, List<UserDTO> targetUsersData) {
        // The delete result is ignored, so the new list is inserted even when there was nothing to
        // clear. Clearing must come first, or the inserts would sit alongside the old rows for the
        // same entId and userId.
        this.clearUser(entId);
        return this.insertListUser(targetUsersData);
    }

    /**
     * 描述：根据用户id查询用户详细信息。
     *
     * @param entId   目标企业Id。
     * @param userId 目标用户Id。
     * @return 成功返回UserDTO实例;失败返回null。
     */
    public UserDTO queryUserByUserId(long entId, long userId) {
        // Only the first matching row is mapped. Returns null when the cursor is null or has no
        // row, and the cursor is closed in both cases.
        UserDTO userDTO = null;

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        where.append(" AND ");
        where.append("userId").append(" =? ");

        Cursor cursor = getContentResolver().query(UserPad.User.CONTENT_URI, null, where.toString(),
                new String[]{(entId + ""), (userId + "")}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                userDTO = cvs2UserDTO(cursor);
            }
            cursor.close();
        }

        return userDTO;
    }

    /**
     * 描述：根据部门id查询部门下面的人员数据。
     *
     * @param entId    企业Id。
     * @param targetId 目标部门Id。
     * @param sort     忽略排序标识;传任意值则忽略排序。
     * @return 人员结果集，无对应人员时返回空集合;查询失败返回null。
     */
    public List<UserDTO> queryUserByDeptId(long entId, long targetId, boolean... sort) {
        // Passing any value for sort, even false, skips UserStatusSort; only a call with no extra
        // argument, or a null array, sorts. A null cursor returns null, while a cursor with no
        // rows returns an empty list, which is still passed through the sort.
        List<UserDTO> userDTOs = null;

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        where.append(" AND ");
        where.append("deptId").append(" =? ");

        Cursor cursor = getContentResolver().query(UserPad.User.CONTENT_URI,
                null, where.toString(), new String[]{entId + "", targetId + ""}, null);
        if (cursor != null) {
            userDTOs = new ArrayList<UserDTO>();
            if (cursor.moveToFirst()) {
                userDTOs.add(cvs2UserDTO(cursor));
                while (cursor.moveToNext()) {
                    userDTOs.add(cvs2UserDTO(cursor));
                }
            }
            cursor.close();

            if (sort == null || sort.length == 0) {
                UserStatusSort uss = new UserStatusSort();
                userDTOs = uss.sort(userDTOs);
            }
        }

        return userDTOs;
    }

    /**
     * 描述：根据部门id集合查询人员集合。
     *
     * @param entId    企业Id。
     * @param deptIds 部门Id集合。
     * @param sort     忽略排序标识;传任意值则忽略排序。
     * @return 成功返回人员数据集合;否则返回空。
     */
    public List<UserDTO> queryUserByDeptIds(long entId, List<Long> deptIds, boolean... sort) {
        // deptIds must not be null, because the loop reads it directly. Each call to
        // queryUserByDeptId passes no sort flag, so every department's list is sorted by
        // UserStatusSort once, and then the merged list is sorted again unless the caller passed a
        // flag. Departments whose query fails are skipped, so the result is never null.
        List<UserDTO> usersData = new ArrayList<UserDTO>();
        List<UserDTO> queryData = null;
        for (Long deptId : deptIds) {
            queryData = queryUserByDeptId(entId, deptId);
            if (queryData != null) {
                usersData.addAll(queryData);
            }
        }

        if (sort == null || sort.length == 0) {
            UserStatusSort uss = new UserStatusSort();
            usersData = uss.sort(usersData);
        }

        return usersData;
    }

    /**
     * 描述：根据企业id和用户id，更新用户状态.
     *
     * @param statusDTO 用户状态。
     * @return 成功返回true;失败返回false。
     */
    public boolean updateUserStatus(final UserStatusDTO statusDTO) {
        // Only the four status columns are written. entId and userId are set to the same values
        // the where clause matches, so the row key does not change. Returns false when no row for
        // that pair exists.
        boolean isSuccess = false;

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        where.append(" AND ");
        where.append("userId").append(" =? ");

        ContentValues values = new ContentValues();
        values.put("entId", statusDTO.getEntId());
        values.put("userId", statusDTO.getUserId());
        values.put("userStatus", statusDTO.getUserStatus());
        values.put("agent", statusDTO.getAgent());

        int code = this.getContentResolver().update(UserPad.User.CONTENT_URI, values,
                where.toString(), new String[]{statusDTO.getEntId() + "",
                        statusDTO.getUserId() + ""});

        if (code > 0) {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * 描述：根据企业id和用户id，更新用户全部信息。
     *
     * @param userDTO 人员信息。
     * @return 成功返回true;失败返回false。
     */
    public boolean updateUser(final UserDTO userDTO) {
        // Every column from userDTOCVS is written. Date fields that are null are left out of the
        // values, so those columns keep what the row already held.
        boolean isSuccess = false;

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        where.append(" AND ");
        where.append("userId").append(" =? ");

        ContentValues values = userDTOCVS(userDTO);

        int code = this.getContentResolver().update(UserPad.User.CONTENT_URI, values,
                where.toString(), new String[]{userDTO.getEntId() + "",
                        userDTO.getUserId() + ""});

        if (code > 0) {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * 描述：设置一个联系人是否常用。
     *
     * @param entId     企业Id。
     * @param userId   目标userId。
     * @param isUsualContact 是否为常用联系人。
     * @return 成功返回true;失败返回false。
     */
    public boolean setUserIsusualContact(long entId, long userId, boolean isUsualContact) {
        // The boolean goes into ContentValues as a Boolean, and cvs2UserDTO reads it back with
        // CursorUtil.int2Boolean on the stored integer.
        boolean isSuccess = false;

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        where.append(" AND ");
        where.append("userId").append(" =? ");

        ContentValues values = new ContentValues();
        values.put("usualContact", isUsualContact);

        int code = this.getContentResolver().update(UserPad.User.CONTENT_URI, values,
                where.toString(), new String[]{entId + "",
                        userId + ""});
        if (code > 0) {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * 描述：检索用户。
     * <p>
     * 根据用户名和真实用户名检索用户信息。
     *
     * @param entId 目标企业id。
     * @param name 名称。
     * @return 用户信息集合，没有则返回空集合。
     */
    public List<UserDTO> search(long entId, String name) {
        // The where clause scopes the search to one enterprise and matches the text in either
        // userName or realName. The same pattern is bound twice, once for each LIKE.
        List<UserDTO> searchUserDTOs = new ArrayList<UserDTO>();

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        where.append(" AND ");
        where.append(" ( ");
        where.append("userName").append(" LIKE ? ");
        where.append(" OR ");
        where.append("realName").append(" LIKE ? ");
        where.append(" ) ");
        // The name is wrapped as a substring pattern. For example, "li" becomes "%li%", which
        // matches any user whose userName or realName contains "li".
        String pattern = "%" + name + "%";

        Cursor cursor = getContentResolver().query(UserPad.User.CONTENT_URI, null, where.toString(),
                new String[]{entId + "", pattern, pattern}, "");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                searchUserDTOs.add(cvs2UserDTO(cursor));
                while (cursor.moveToNext()) {
                    searchUserDTOs.add(cvs2UserDTO(cursor));
                }
            }
            cursor.close();
        }

        return searchUserDTOs;
    }

    /**
     * 描述：检索用户。
     * <p>
     * 根据部门Id、用户名和真实用户名检索用户信息。
     *
     * @param entId 目标企业Id。
     * @param deptIds 部门Id集合。
     * @param name 用户名或姓名。
     * @return 结果集，没有则返回空集合。
     */
    public List<UserDTO> search(long entId, List<Long> deptIds, String name) {
        // When deptIds is null the department filter is left out, and the query behaves like
        // search(entId, name).
        List<UserDTO> searchUserDTOs = new ArrayList<UserDTO>();

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        if (deptIds != null) {
            where.append(" AND ");
            where.append("deptId").append(" IN ").append(" ( ");
            // The ids are written straight into the SQL text rather than bound, so selectionArgs
            // still holds exactly three values for the three "?" placeholders. For example,
            // deptIds [3, 7] yields "deptId IN ( 3 , 7 )": the last id gets no trailing comma.
            for (int i = 0; i < deptIds.size(); i++) {
                if (i == deptIds.size() - 1) {
                    where.append(deptIds.get(i));
                } else {
                    where.append(deptIds.get(i)).append(" , ");
                }
            }
            where.append(" ) ");
        }
        where.append(" AND ");
        where.append(" ( ");
        where.append("userName").append(" LIKE ? ");
        where.append(" OR ");
        where.append("realName").append(" LIKE ? ");
        where.append(" ) ");
        String pattern = "%" + name + "%";

        Cursor cursor = getContentResolver().query(UserPad.User.CONTENT_URI, null, where.toString(),
                new String[]{entId + "", pattern, pattern}, "");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                searchUserDTOs.add(cvs2UserDTO(cursor));
                while (cursor.moveToNext()) {
                    searchUserDTOs.add(cvs2UserDTO(cursor));
                }
            }
            cursor.close();
        }

        return searchUserDTOs;
    }

    /**
     * 描述：检索所有无部门用户（部门Id为-1）。
     *
     * @param entId 目标企业Id。
     * @return 无部门用户数据。
     */
    public List<UserDTO> searchNoDepartmentContacts(long entId) {
        // Only rows stored with deptId -1 match. Users saved through userDTOCVS with a null deptId
        // are stored as -2, so they are not returned here.
        List<UserDTO> searchUserDTOs = new ArrayList<UserDTO>();

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        where.append(" AND ");
        where.append("deptId").append(" =? ");

        Cursor cursor = getContentResolver().query(UserPad.User.CONTENT_URI, null, where.toString(),
                new String[]{entId + "", "-1"}, "");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                searchUserDTOs.add(cvs2UserDTO(cursor));
                while (cursor.moveToNext()) {
                    searchUserDTOs.add(cvs2UserDTO(cursor));
                }
            }
            cursor.close();
        }

        return searchUserDTOs;
    }

    /**
     * Instance-level entry point that insertUser uses; it only delegates to the static userDTOCVS.
     */
    public ContentValues innerUserDTO2CVS(UserDTO userDTO) {
        return userDTOCVS(userDTO);
    }

    /**
     * dto转cvs.
     *
     * @param userDTO the user dto
     * @return the content values
     */
    public static ContentValues userDTOCVS(UserDTO userDTO) {
        // The column names written here must match those read in cvs2UserDTO and those used in the
        // where clauses above.
        ContentValues values = new ContentValues();
        values.put("userId", userDTO.getUserId());
        values.put("entId", userDTO.getEntId());

        // A null deptId becomes -2, which differs from the -1 that searchNoDepartmentContacts
        // looks for. It is read back as -2 rather than null.
        if (userDTO.getDeptId() == null) {
            values.put("deptId", -2L);
        } else {
            values.put("deptId", userDTO.getDeptId());
        }

        values.put("userName", userDTO.getUserName());
        values.put("realName", userDTO.getRealName());
        values.put("userType", userDTO.getUserType());
        values.put("empNum", userDTO.getEmpNum());
        values.put("jobTitle", userDTO.getJobTitle());
        values.put("mail", userDTO.getMail());
        values.put("phone", userDTO.getPhone());
        values.put("mobile", userDTO.getMobile());
        values.put("gender", userDTO.getGender());
        values.put("age", userDTO.getAge());

        // A date is stored as epoch milliseconds from Date.getTime. When the date is null the key
        // is left out entirely, rather than written as null.
        if (userDTO.getBirthday() != null) {
            values.put("birthday",
                    userDTO.getBirthday().getTime());
        }

        values.put("city", userDTO.getCity());
        values.put("major", userDTO.getMajor());
        values.put("hobby", userDTO.getHobby());
        values.put("icon", userDTO.getIcon());
        values.put("signature", userDTO.getSignature());
        // The boolean flags go in as Booleans, and cvs2UserDTO reads each one back through
        // CursorUtil.int2Boolean.
        values.put("diskEnabled", userDTO.isDiskEnabled());
        values.put("diskSize", userDTO.getDiskSize());
        values.put("personalLinkEnabled",
                userDTO.isPersonalLinkEnabled());
        values.put("userStatus", userDTO.getUserStatus());
        values.put("locked", userDTO.isLocked());

        if (userDTO.getJoinTime() != null) {
            values.put("joinTime",
                    userDTO.getJoinTime().getTime());
        }

        values.put("createUserId",
                userDTO.getCreateUserId());
        values.put("createUserName",
                userDTO.getCreateUserName());

        if (userDTO.getLastLoginTime() != null) {
            values.put("lastLoginTime", userDTO
                    .getLastLoginTime().getTime());
        }

        values.put("contactDisplay",
                userDTO.getContactDisplay());
        values.put("diskUsed", userDTO.getDiskUsed());
        values.put("onlineStatus",
                userDTO.getOnlineStatus());
        values.put("agent", userDTO.getAgent());

        values.put("usualContact", userDTO.isUsualContact());
        values.put("blocked", userDTO.isBlocked());
        return values;
    }

    /**
     * 描述：Cursor转UserDTO。
     *
     * @param cursor the cursor
     * @return the user dto
     */
    public static UserDTO cvs2UserDTO(Cursor cursor) {
        // Maps the row the cursor currently points at. The cursor is not moved here, so callers
        // must position it first with moveToFirst or moveToNext. A null cursor yields null.
        UserDTO userDTO = null;

        if (cursor != null) {
            userDTO = new UserDTO();

            userDTO.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
            userDTO.setEntId(cursor.getLong(cursor.getColumnIndex("entId")));
            // deptId is read as a plain long, so the -2 stored for a missing department comes back
            // as -2, not null.
            userDTO.setDeptId(cursor.getLong(cursor.getColumnIndex("deptId")));
            userDTO.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
            userDTO.setRealName(cursor.getString(cursor.getColumnIndex("realName")));
            userDTO.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
            userDTO.setEmpNum(cursor.getString(cursor.getColumnIndex("empNum")));
            userDTO.setJobTitle(cursor.getString(cursor.getColumnIndex("jobTitle")));
            userDTO.setMail(cursor.getString(cursor.getColumnIndex("mail")));
            userDTO.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            userDTO.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
            userDTO.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            userDTO.setAge(cursor.getInt(cursor.getColumnIndex("age")));
            // When a user was saved without a birthday the column is left unset, and the user has
            // none. joinTime and lastLoginTime below read an unset column with getLong as 0, so
            // they become new Date(0), the epoch, not null.
            if (!cursor.isNull(cursor.getColumnIndex("birthday"))) {
                userDTO.setBirthday(new Date(cursor.getLong(cursor.getColumnIndex("birthday"))));
            }
            userDTO.setCity(cursor.getString(cursor.getColumnIndex("city")));
            userDTO.setMajor(cursor.getString(cursor.getColumnIndex("major")));
            userDTO.setHobby(cursor.getString(cursor.getColumnIndex("hobby")));
            userDTO.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            userDTO.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
            // The stored flag is read as an int and converted with CursorUtil.int2Boolean. The
            // other boolean columns below are handled the same way.
            userDTO.setDiskEnabled(CursorUtil.int2Boolean(cursor.getInt(cursor
                    .getColumnIndex("diskEnabled"))));
            userDTO.setDiskSize(cursor.getLong(cursor.getColumnIndex("diskSize")));
            userDTO.setPersonalLinkEnabled(CursorUtil.int2Boolean(cursor.getInt(cursor
                    .getColumnIndex("personalLinkEnabled"))));
            userDTO.setUserStatus(cursor.getString(cursor.getColumnIndex("userStatus")));
            userDTO.setLocked(CursorUtil.int2Boolean(cursor.getInt(cursor
                    .getColumnIndex("locked"))));
            // There is no null check, unlike birthday, so a join time that was never stored
            // becomes the epoch date.
            userDTO.setJoinTime(new Date(cursor.getLong(cursor.getColumnIndex("joinTime"))));
            userDTO.setCreateUserId(cursor.getLong(cursor.getColumnIndex("createUserId")));
            userDTO.setCreateUserName(cursor
                    .getString(cursor.getColumnIndex("createUserName")));
            // Same as joinTime: a missing value is read as 0 and becomes the epoch date, never
            // null.
            userDTO.setLastLoginTime(new Date(cursor.getLong(cursor
                    .getColumnIndex("lastLoginTime"))));
            userDTO.setContactDisplay(cursor
                    .getInt(cursor.getColumnIndex("contactDisplay")));
            userDTO.setDiskUsed(cursor.getLong(cursor.getColumnIndex("diskUsed")));
            userDTO.setOnlineStatus(cursor.getString(cursor.getColumnIndex("onlineStatus")));
            userDTO.setAgent(cursor.getString(cursor.getColumnIndex("agent")));

            // usualContact is also the column that setUserIsusualContact changes on its own.
            userDTO.setUsualContact(CursorUtil.int2Boolean(cursor.getInt(cursor
                    .getColumnIndex("usualContact"))));
            userDTO.setBlocked(CursorUtil.int2Boolean(cursor
                    .getInt(cursor.getColumnIndex("blocked"))));
        }

        return userDTO;
    }

}
