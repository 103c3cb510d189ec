// Stand-in for Baidu Map SDK: LogoPosition, where the map would place its logo (the SDK's spelling).
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionRightBottom
}
