// Stand-in for the Eros framework (com.dranonex.framework): JSON conversion of framework models.
package com.dranonex.framework.manager.impl;

import com.alibaba.fastjson.JSON;

public class ParseManager {

    public String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
