package com.prirenix.app000005.common.guide;

/**
 * InnerGuideActivity for landscape screens (declared landscape in the manifest).
 */
public class InnerGuideLandscapeActivity extends InnerGuideActivity {
}
