// Stand-in for Minecraft's item, so that the mod builds and runs here. The registry makes one per id.
package net.minecraft;

public class class_1792 {}
