/*
 * Purposes a validation step can serve: account check, registration, user creation, password
 * recovery.
 */
package com.selrolin.oatos.dto.status;

public enum ValidationType{
    VerifyAccount,
    Register,
    CreateUser,
    FindPassword
}
