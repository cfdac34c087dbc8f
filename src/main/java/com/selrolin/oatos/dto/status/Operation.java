/*
 * Names operation kinds by area as nested enums, each reached by a qualified name such as
 * Operation.User.Logon. Names like Logon, CreateUser, LockUser and ChangeUserPwd occur in more
 * than one enum; these are distinct constants of different types, so equal names do not make equal
 * values.
 */
package com.selrolin.oatos.dto.status;

public interface Operation {

    enum RolePermission {
        CreateRole, UpdateRole, RenameRole, DeleteRole, UpdateRolePermission, UpdateUserPermission
    }

    enum Ldap {
        CreateUser, UpdateUserInfo, UpdateLdap, LdapSync, LockUser, Logon
    }

    /**
     * Holds no constants of its own; it only groups the enterprise disk enums under one name.
     */
    interface EntDisk {
        enum EntLink {
            CreateLink, UpdateLink, DeleteLink, CreateLinkFolder
        }

        enum EntFav {
            AddFavorite, DeleteFavorite
        }

        enum EntRemind {
            AddRemind, DeleteRemind
        }

        enum EntDiskOper {
            Upload,
            Download, DeleteToRecycle, Move, Create, Preview, Rename, Edit, EditFile, SyncFile, SetRemark, SetThumb, DeleteFromRecycle,

            RestoreFromRecycle, RestoreVersion, DeleteHistory, LockFile, UnlockFile
        }
    }

    enum Enterprise {
        RegisterEntInfo, UpdateEntInfo, UpdateEntLogo,
    }

    enum User {
        Logon, CreateUser, ImportUser, UpdateUserPermission, ChangeUserPwd, UpdateUserInfo, MoveUser, LockUser,
        UnlockUser, DeleteUser, UpdateUserDisk, CreateDept, RenameDept, DeleteDept, UpdateDeptOrder, UpdateDeptUser,

    }

    enum Admin {
        CreateAdmin, UpdateAdmin, ChangeAdmin, LockAdmin, UnlockAdmin, DeleteAdmin, ChangeUserPwd, resetAdminPw,
    }
}
