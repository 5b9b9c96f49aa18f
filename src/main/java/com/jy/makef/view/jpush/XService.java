/*
 * Empty subclass of JCommonService that inherits all of its behavior unchanged.
 */
package com.jy.makef.view.jpush;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {
}
