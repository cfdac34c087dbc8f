/*
 * Maps each service to a fixed numeric id, read back through getId.
 */
package com.selrolin.oatos.dto.status;

public enum ServiceName {
    ENT_DISK(1L), USER_ADD(3L), TEL(5L);

    private long id;

    ServiceName(long id) {
        this.id = id;
    };

    public long getId() {
        return this.id;
    }
}
