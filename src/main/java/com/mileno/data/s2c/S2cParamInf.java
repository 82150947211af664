/*
 * Marker interface with no methods; implementing it makes a type Serializable.
 */
package com.mileno.data.s2c;

import java.io.Serializable;

public interface S2cParamInf  extends Serializable{ 

}
