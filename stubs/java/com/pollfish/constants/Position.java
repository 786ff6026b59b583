// Stand-in for the Pollfish survey SDK (ad services are not rebuilt): it shows no surveys.
package com.pollfish.constants;

public enum Position {
    BOTTOM_RIGHT
}
