// Stand-in for the JD Kepler SDK: handle of a running page-open task.
package com.kepler.jd.sdk.bean;

public class KelperTask {
}
