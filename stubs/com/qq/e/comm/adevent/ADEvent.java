// Stand-in for the Tencent GDT ad SDK's generic ad event. The stand-in SDK sends none.
package com.qq.e.comm.adevent;

public class ADEvent {
}
