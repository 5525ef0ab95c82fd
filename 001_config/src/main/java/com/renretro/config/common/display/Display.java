/*
 * Class declaring Displayable without any fields or methods of its own.
 */
package com.renretro.config.common.display;

import com.renretro.model.api.util.Displayable;

public   class 	Display implements Displayable {

}
