/*
 * Marker interface the domain types implement so they are Serializable; it adds no members of its
 * own.
 */
package com.iflytek.phoneshow.domain;

import java.io.Serializable;

public interface BaseDomain extends Serializable {

}
