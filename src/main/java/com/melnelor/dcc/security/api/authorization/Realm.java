package com.melnelor.dcc.security.api.authorization;

import java.io.Serializable;

/**
 * 领域。
 */
public interface Realm extends Serializable {

}
