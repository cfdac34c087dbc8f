/*
 * Subclass of OatosProvider that adds nothing and inherits its behaviour unchanged.
 */
package com.galveza.android.app;

import com.galveza.android.provider.OatosProvider;

public class ChinaUnicomOatosProvider extends OatosProvider {

}
