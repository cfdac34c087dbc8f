/*
 * Static entry point hiding FactoryImpl behind OatosBusiness; each create call returns a fresh
 * factory.
 */
package com.galveza.android.factory.impl;

import com.galveza.android.factory.OatosBusiness;

public class OatosBusinessFactory {

    private OatosBusinessFactory() {
    }

    public static final OatosBusiness create(Object... params) {
        return new FactoryImpl(params);
    }
}
