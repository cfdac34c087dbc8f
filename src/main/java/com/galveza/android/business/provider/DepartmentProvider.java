/*
 * Keeps a local copy of an enterprise's department tree behind
 * DepartmentPad.Department.CONTENT_URI and answers queries over it. Departments are written from
 * DepartmentDTOs, with a missing parentId stored as -1, and read back through cvs2DepartmentDTO.
 * clearAndInsertNew replaces one enterprise's rows by deleting first and then inserting. Subtree
 * lookups walk parentId one level at a time through the inner GetSubDepartment, and the user
 * counts combine that walk with UserProvider queries over the collected department ids.
 */
package com.galveza.android.business.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.selrolin.oatos.dto.client.user.DepartmentDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.galveza.android.provider.module.DepartmentPad;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DepartmentProvider extends BaseProvider {

    public DepartmentProvider(Context context) {
        super(context);
    }

    /**
     * 向数据库插入一个最新的部门信息
     * 
     * @param departmentDTO
     * @return
     */
    public Uri insertDepartment(DepartmentDTO departmentDTO) {
        // Needs a non-null Context, since getContentResolver returns null without one and the
        // insert is called on it directly.
        ContentResolver contentResolver = getContentResolver();
        ContentValues contentValues = innerDepartmentDTO2CVS(departmentDTO);
        Uri uri = contentResolver.insert(DepartmentPad.Department.CONTENT_URI, contentValues);
        return uri;
    }

    /**
     * 向数据库插入多个最新的部门信息
     * 
     * @param departmentDTOs
     * @return
     */
    public List<Uri> insertDepartment(List<DepartmentDTO> departmentDTOs) {
        // Inserts one row per DTO in list order, so each uri lines up with its DTO; a null list
        // gives null.
        if (departmentDTOs != null) {
            ArrayList<Uri> list = new ArrayList<Uri>();
            for (DepartmentDTO departmentDTO : departmentDTOs) {
                list.add(insertDepartment(departmentDTO));
            }
            return list;
        }
        return null;
    }

    /**
     * 通过部ID查询该部门
     * 
     * @param deptId
     * @return
     */
    public DepartmentDTO queryDepartmentByDeptId(long ent, long deptId) {
        // Returns only the first row matching both enterprise and deptId, or null when there is
        // none.
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        selection.append(" AND ");
        selection.append("deptId").append(" =? ");
        Cursor cursor = getContentResolver().query(DepartmentPad.Department.CONTENT_URI, null, selection.toString(),
                new String[] {ent + "", deptId + ""}, null);
        DepartmentDTO dto;
        if (cursor != null) {
            dto = null;
            if (cursor.moveToFirst()) {
                dto = cvs2DepartmentDTO(cursor);
            }
            cursor.close();
        } else {
            dto = null;
        }
        return dto;
    }

    public boolean clearDepartment(long ent) {
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        // true only when at least one row of that enterprise was deleted.
        int delete = getContentResolver().delete(DepartmentPad.Department.CONTENT_URI, where.toString(), new String[] {ent + ""});
        return delete > 0;
    }

    public List<Uri> clearAndInsertNew(long ent, List<DepartmentDTO> departmentDTOs) {
        // The clear runs first and its result is ignored, so an enterprise with no old rows still
        // gets its inserts; a null list still clears the rows and then returns null.
        clearDepartment(ent);
        return insertDepartment(departmentDTOs);
    }

    /**
     * 查询所有该部门及其下级部门中的用户数及在线用户数
     * 
     * @param entId
     * @return
     */
    public int[] getDepartmentAllUsersNumsAndOnlineNums(long entId, long deptId) {
        // The result is {online, total}: index 0 counts users whose status is "online" and index 1
        // counts every user found. Example: deptId 2 with children 5 and 9 queries the users of
        // [2, 5, 9].
        int[] c = new int[2];
        List<DepartmentDTO> arrayList = new GetSubDepartment(entId, deptId).getSubDepartment();
        if (arrayList != null && arrayList.size() > 0) {
            List<Long> deptIds = new ArrayList<Long>();
            deptIds.add(deptId);
            for (DepartmentDTO departmentDTO : arrayList) {
                deptIds.add(departmentDTO.getDeptId());
            }
            if (deptIds.size() > 0) {
                List<UserDTO> userDTOs = new UserProvider(mContext).queryUserByDeptIds(entId, deptIds);
                c = countUserAndOnline(userDTOs);
            }
        } else {
            // With no subdepartments only the department's own users are counted. When
            // subdepartments exist, their users are counted together with users placed directly
            // in deptId.
            c = countUserAndOnline(new UserProvider(mContext).queryUserByDeptId(entId, deptId));
        }
        return c;
    }

    private int[] countUserAndOnline(List<UserDTO> userDTOs) {
        int returnInts[] = new int[2];
        // A null or empty list leaves {0, 0}; three users with one online give {1, 3}.
        if (userDTOs != null && userDTOs.size() > 0) {
            returnInts[1] = userDTOs.size();
            for (UserDTO userDTO : userDTOs) {
                if (userDTO.getOnlineStatus().equals("online")) {
                    returnInts[0]++;
                }
            }
        }
        return returnInts;
    }

    /**
     * Collects every descendant of deptId breadth-first: temp holds the current level and dtos
     * every level found so far. Both lists are fields that keep their contents, so each lookup
     * builds a new instance and calls getSubDepartment once.
     */
    private class GetSubDepartment {
        private long entId;
        private long deptId;

        public GetSubDepartment(long ent, long dept) {
            this.entId = ent;
            this.deptId = dept;
        }

        private List<DepartmentDTO> dtos = new ArrayList<DepartmentDTO>();
        List<DepartmentDTO> temp = new ArrayList<DepartmentDTO>();

        public List<DepartmentDTO> getSubDepartment() {
            temp.addAll(queryDepartmentByParentId(entId, deptId));
            dtos.addAll(temp);
            // Each pass replaces temp with the children of every department in it, e.g. 2 → {5, 9}
            // → children of 5 and 9, until a level has no children; dtos stays in level order.
            while (temp != null && temp.size() > 0) {
                List<DepartmentDTO> list = new ArrayList<DepartmentDTO>();
                list.addAll(temp);
                temp.clear();
                for (Iterator<DepartmentDTO> tempIte = list.iterator(); tempIte.hasNext();) {
                    DepartmentDTO departmentDTO = tempIte.next();
                    temp.addAll(queryDepartmentByParentId(entId, departmentDTO.getDeptId()));
                }
                dtos.addAll(temp);
            }
            return dtos;
        }
    }

    /**
     * 通过部门ID查询该部门下的所有部门
     * 
     * @param deptId
     * @return
     */
    public List<DepartmentDTO> queryAllDepartmentByParentId(long entId, long deptId) {
        // Returns every descendant but not deptId itself, in level order, or an empty list when
        // there are none.
        return new GetSubDepartment(entId, deptId).getSubDepartment();
    }

    /**
     * 通过部门ID查询该部门下的子部门
     * 
     * @param departmentId
     * @return
     */
    public List<DepartmentDTO> queryDepartmentByParentId(long entId, long departmentId) {
        // Departments saved without a parent have parentId -1, so passing -1 lists the top level.
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        selection.append(" AND ");
        selection.append("parentId").append(" =? ");
        Cursor cursor = getContentResolver().query(DepartmentPad.Department.CONTENT_URI, null, selection.toString(),
                new String[] {entId + "", departmentId + ""}, null);
        List<DepartmentDTO> dtos;
        if (cursor != null) {
            // An empty list when no child matches; null only when the query returns no cursor.
            dtos = new ArrayList<DepartmentDTO>();
            if (cursor.moveToFirst()) {
                DepartmentDTO dto = cvs2DepartmentDTO(cursor);
                dtos.add(dto);
                while (cursor.moveToNext()) {
                    dto = cvs2DepartmentDTO(cursor);
                    dtos.add(dto);
                }
            }
            cursor.close();
        } else {
            dtos = null;
        }
        return dtos;
    }

    /**
     * 组织搜索
     * 
     * @param text
     * @return
     */
    public List<DepartmentDTO> search(long ent, String text) {
        // Matches names that contain text anywhere through LIKE "%text%", so "%" or "_" inside
        // text act as wildcards. It always returns a list, which is empty when nothing matches or
        // there is no cursor.
        List<DepartmentDTO> dtos = new ArrayList<DepartmentDTO>();
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        selection.append(" AND ");
        selection.append("name").append(" LIKE ?");
        Cursor cursor =
                getContentResolver().query(DepartmentPad.Department.CONTENT_URI, null, selection.toString(),
                        new String[] {ent + "", "%" + text + "%"}, "");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                dtos.add(cvs2DepartmentDTO(cursor));
                while (cursor.moveToNext()) {
                    dtos.add(cvs2DepartmentDTO(cursor));
                }
            }
            cursor.close();
        }
        return dtos;
    }

    public ContentValues innerDepartmentDTO2CVS(DepartmentDTO dto) {
        return departmentDTOCVS(dto);
    }

    public static ContentValues departmentDTOCVS(DepartmentDTO dto) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("deptId", dto.getDeptId());
        contentValues.put("entId", dto.getEntId());
        contentValues.put("name", dto.getName());
        // A missing parent is stored as -1 so that top-level rows can still be matched by
        // parentId.
        if (dto.getParentId() == null) {
            contentValues.put("parentId", -1);
        } else {
            contentValues.put("parentId", dto.getParentId());
        }
        contentValues.put("orderValue", dto.getOrderValue());
        return contentValues;
    }

    public static DepartmentDTO cvs2DepartmentDTO(Cursor cursor) {
        DepartmentDTO dto = new DepartmentDTO();
        dto.setDeptId(cursor.getLong(cursor.getColumnIndex("deptId")));
        dto.setEntId(cursor.getLong(cursor.getColumnIndex("entId")));
        dto.setName(cursor.getString(cursor.getColumnIndex("name")));
        // parentId is read as a long, so a stored -1 comes back as -1 and not as null.
        dto.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));
        dto.setOrderValue(cursor.getInt(cursor.getColumnIndex("orderValue")));
        return dto;
    }
}
