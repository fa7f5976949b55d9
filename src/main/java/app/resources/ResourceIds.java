/*
 * Defines two kinds of public constants: int arrays of attribute values, and int positions whose
 * value equals the digits after INDEX_. A caller indexes a named array with its matching position.
 * For example, ATTRS_26[ATTRS_26_INDEX_23] yields 2130968765. The position constants are
 * compile-time constants. The arrays are built during class initialization: ATTRS_1 to ATTRS_51 by
 * their own initializers and ATTRS_52 to ATTRS_128 by the static block. A position is meaningful
 * only against the array named in its constant, because a value shared by several arrays usually
 * sits at a different position in each.
 */
package app.resources;

// Attribute arrays of styled views and the positions of single attributes in them:
// ATTRS_n_INDEX_i is the position i in the array ATTRS_n.
public final class ResourceIds {
    /**
     * Selects ATTRS_26[23], the value 2130968765. ATTRS_26 has 42 entries, so its valid positions
     * run from 0 to 41. ATTRS_26_INDEX_41 selects its last entry, 2130969565. Each position
     * constant is a compile-time constant, so javac copies its value into every class that reads
     * it. A changed value reaches those callers only after they are recompiled.
     */
    public static final int ATTRS_26_INDEX_23 = 23;
    /**
     * Selects ATTRS_68[19], 2130969477. ATTRS_68 has 21 entries, positions 0 to 20. The same value
     * sits at position 10 of ATTRS_72, so ATTRS_68_INDEX_19 must not be used to index that array.
     */
    public static final int ATTRS_68_INDEX_19 = 19;
    /**
     * Selects ATTRS_115[1], 2130969503. Positions 0 to 22 of ATTRS_115 hold 2130969502 up to
     * 2130969524 in steps of one, but position 23 holds 2130969526. Past position 22, subtracting
     * the first entry from a value no longer gives its position.
     */
    public static final int ATTRS_115_INDEX_1 = 1;
    /**
     * Selects ATTRS_118[10], 2130968707. Positions 3 to 13 of ATTRS_118 hold 2130968700 to
     * 2130968710, so position 10 holds 2130968700 plus (10 minus 3). ATTRS_118 has 63 entries,
     * positions 0 to 62.
     */
    public static final int ATTRS_118_INDEX_10 = 10;
    /**
     * Selects ATTRS_119[0], 16842804, the first of its three entries. The same value is also at
     * position 0 of ATTRS_26, ATTRS_77 and ATTRS_121, each reached under a different constant
     * name.
     */
    public static final int ATTRS_119_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_24 = 24;
    public static final int ATTRS_68_INDEX_20 = 20;
    public static final int ATTRS_115_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_11 = 11;
    public static final int ATTRS_119_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_25 = 25;
    /**
     * ATTRS_46 has a single entry, 2130968677, so 0 is its only valid position. Any other index
     * throws ArrayIndexOutOfBoundsException. The same value is ATTRS_44[0], reached through
     * ATTRS_44_INDEX_0.
     */
    public static final int ATTRS_46_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_3 = 3;
    public static final int ATTRS_118_INDEX_12 = 12;
    public static final int ATTRS_119_INDEX_2 = 2;
    /**
     * Selects ATTRS_19[0], 2130968657. ATTRS_19 has seven entries, and its constants cover
     * positions 0 to 6, one for every entry.
     */
    public static final int ATTRS_19_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_26 = 26;
    /**
     * Selects ATTRS_69[0], 2130968739, the first of three values. ATTRS_69[1] holds 2130969411,
     * which ATTRS_27 keeps at position 4, so the two arrays share values but not positions.
     */
    public static final int ATTRS_69_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_4 = 4;
    public static final int ATTRS_118_INDEX_13 = 13;
    public static final int ATTRS_19_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_27 = 27;
    /**
     * Selects ATTRS_47[0], 2130969090. ATTRS_47 has two entries, read through INDEX_0 and INDEX_1.
     */
    public static final int ATTRS_47_INDEX_0 = 0;
    public static final int ATTRS_69_INDEX_1 = 1;
    public static final int ATTRS_115_INDEX_5 = 5;
    public static final int ATTRS_118_INDEX_14 = 14;
    public static final int ATTRS_19_INDEX_2 = 2;
    public static final int ATTRS_26_INDEX_28 = 28;
    public static final int ATTRS_47_INDEX_1 = 1;
    public static final int ATTRS_69_INDEX_2 = 2;
    public static final int ATTRS_115_INDEX_6 = 6;
    public static final int ATTRS_118_INDEX_15 = 15;
    public static final int ATTRS_19_INDEX_3 = 3;
    public static final int ATTRS_26_INDEX_29 = 29;
    public static final int ATTRS_115_INDEX_7 = 7;
    public static final int ATTRS_118_INDEX_16 = 16;
    public static final int ATTRS_19_INDEX_4 = 4;
    public static final int ATTRS_26_INDEX_30 = 30;
    /**
     * Selects ATTRS_70[1], 2130968870. ATTRS_70 has ten entries, and this file defines constants
     * for positions 1 to 4 and 6 to 9 only.
     */
    public static final int ATTRS_70_INDEX_1 = 1;
    public static final int ATTRS_115_INDEX_8 = 8;
    public static final int ATTRS_118_INDEX_17 = 17;
    public static final int ATTRS_19_INDEX_5 = 5;
    public static final int ATTRS_26_INDEX_31 = 31;
    public static final int ATTRS_70_INDEX_2 = 2;
    public static final int ATTRS_115_INDEX_9 = 9;
    public static final int ATTRS_118_INDEX_18 = 18;
    public static final int ATTRS_19_INDEX_6 = 6;
    public static final int ATTRS_26_INDEX_32 = 32;
    /**
     * Selects ATTRS_50[0], 16843017, the first of its three entries.
     */
    public static final int ATTRS_50_INDEX_0 = 0;
    public static final int ATTRS_70_INDEX_3 = 3;
    public static final int ATTRS_115_INDEX_10 = 10;
    public static final int ATTRS_118_INDEX_19 = 19;
    public static final int ATTRS_26_INDEX_33 = 33;
    public static final int ATTRS_50_INDEX_1 = 1;
    public static final int ATTRS_70_INDEX_4 = 4;
    public static final int ATTRS_115_INDEX_11 = 11;
    public static final int ATTRS_118_INDEX_20 = 20;
    public static final int ATTRS_26_INDEX_34 = 34;
    public static final int ATTRS_50_INDEX_2 = 2;
    public static final int ATTRS_70_INDEX_6 = 6;
    /**
     * ATTRS_95 has one entry, 2130969233. The same value is ATTRS_30[1], so ATTRS_95_INDEX_0 and
     * ATTRS_30_INDEX_1 reach equal values from different arrays.
     */
    public static final int ATTRS_95_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_12 = 12;
    public static final int ATTRS_118_INDEX_21 = 21;
    public static final int ATTRS_26_INDEX_35 = 35;
    public static final int ATTRS_70_INDEX_7 = 7;
    public static final int ATTRS_115_INDEX_13 = 13;
    public static final int ATTRS_118_INDEX_22 = 22;
    public static final int ATTRS_26_INDEX_36 = 36;
    public static final int ATTRS_70_INDEX_8 = 8;
    public static final int ATTRS_115_INDEX_14 = 14;
    public static final int ATTRS_118_INDEX_23 = 23;
    /**
     * Selects ATTRS_23[0], 16843840. ATTRS_23 has 13 entries at positions 0 to 12. Its values are
     * not consecutive: position 6 holds 2130968683 and position 7 holds 2130968685.
     */
    public static final int ATTRS_23_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_37 = 37;
    public static final int ATTRS_70_INDEX_9 = 9;
    public static final int ATTRS_115_INDEX_15 = 15;
    public static final int ATTRS_118_INDEX_24 = 24;
    public static final int ATTRS_23_INDEX_1 = 1;
    /**
     * Selects ATTRS_26[39], 2130969424, two places before the last entry of the 42-entry array.
     */
    public static final int ATTRS_26_INDEX_39 = 39;
    public static final int ATTRS_115_INDEX_16 = 16;
    public static final int ATTRS_118_INDEX_25 = 25;
    public static final int ATTRS_23_INDEX_2 = 2;
    public static final int ATTRS_26_INDEX_40 = 40;
    /**
     * Selects ATTRS_71[0], 16843191. Positions 0 to 3 of ATTRS_71 hold the same four values as
     * positions 1 to 4 of ATTRS_68. So ATTRS_71_INDEX_0 and ATTRS_68_INDEX_1 reach one value
     * through positions that differ by one.
     */
    public static final int ATTRS_71_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_17 = 17;
    public static final int ATTRS_118_INDEX_26 = 26;
    public static final int ATTRS_23_INDEX_3 = 3;
    public static final int ATTRS_26_INDEX_41 = 41;
    public static final int ATTRS_71_INDEX_1 = 1;
    /**
     * ATTRS_100 holds a single entry, 2130968684, so 0 is its only position.
     */
    public static final int ATTRS_100_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_18 = 18;
    public static final int ATTRS_118_INDEX_27 = 27;
    public static final int ATTRS_23_INDEX_4 = 4;
    public static final int ATTRS_71_INDEX_2 = 2;
    public static final int ATTRS_115_INDEX_19 = 19;
    public static final int ATTRS_118_INDEX_28 = 28;
    public static final int ATTRS_23_INDEX_5 = 5;
    /**
     * Selects ATTRS_27[0], 2130968740. ATTRS_27 has seven entries, and its constants cover every
     * position from 0 to 6.
     */
    public static final int ATTRS_27_INDEX_0 = 0;
    public static final int ATTRS_71_INDEX_3 = 3;
    public static final int ATTRS_115_INDEX_20 = 20;
    public static final int ATTRS_118_INDEX_29 = 29;
    public static final int ATTRS_23_INDEX_6 = 6;
    public static final int ATTRS_27_INDEX_1 = 1;
    public static final int ATTRS_71_INDEX_4 = 4;
    /**
     * Selects ATTRS_102[0], 2130968839. ATTRS_102 does not contain 2130968844, so position 5 holds
     * 2130968845. Each later position sits one value further on, up to position 9 with 2130968849.
     */
    public static final int ATTRS_102_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_21 = 21;
    public static final int ATTRS_118_INDEX_30 = 30;
    public static final int ATTRS_23_INDEX_7 = 7;
    public static final int ATTRS_27_INDEX_2 = 2;
    public static final int ATTRS_71_INDEX_5 = 5;
    public static final int ATTRS_102_INDEX_1 = 1;
    public static final int ATTRS_115_INDEX_22 = 22;
    public static final int ATTRS_118_INDEX_31 = 31;
    public static final int ATTRS_23_INDEX_8 = 8;
    public static final int ATTRS_27_INDEX_3 = 3;
    public static final int ATTRS_71_INDEX_6 = 6;
    public static final int ATTRS_102_INDEX_2 = 2;
    public static final int ATTRS_115_INDEX_23 = 23;
    public static final int ATTRS_118_INDEX_32 = 32;
    public static final int ATTRS_23_INDEX_9 = 9;
    public static final int ATTRS_27_INDEX_4 = 4;
    public static final int ATTRS_71_INDEX_7 = 7;
    public static final int ATTRS_102_INDEX_3 = 3;
    public static final int ATTRS_115_INDEX_24 = 24;
    public static final int ATTRS_118_INDEX_33 = 33;
    public static final int ATTRS_23_INDEX_10 = 10;
    public static final int ATTRS_27_INDEX_5 = 5;
    public static final int ATTRS_71_INDEX_8 = 8;
    public static final int ATTRS_102_INDEX_4 = 4;
    public static final int ATTRS_115_INDEX_25 = 25;
    public static final int ATTRS_118_INDEX_34 = 34;
    public static final int ATTRS_23_INDEX_11 = 11;
    public static final int ATTRS_27_INDEX_6 = 6;
    public static final int ATTRS_71_INDEX_9 = 9;
    public static final int ATTRS_102_INDEX_5 = 5;
    public static final int ATTRS_118_INDEX_35 = 35;
    public static final int ATTRS_102_INDEX_6 = 6;
    /**
     * Selects ATTRS_116[0], 16842901. ATTRS_116 has 16 entries, positions 0 to 15. The constants
     * here cover 0 to 10 plus 12 and 14; position 12 selects 2130968993 and position 14 selects
     * 2130969534.
     */
    public static final int ATTRS_116_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_36 = 36;
    /**
     * Selects ATTRS_65[0], 2130968659. ATTRS_65 holds four consecutive values, so position i holds
     * 2130968659 plus i, for i from 0 to 3.
     */
    public static final int ATTRS_65_INDEX_0 = 0;
    public static final int ATTRS_102_INDEX_7 = 7;
    public static final int ATTRS_116_INDEX_1 = 1;
    public static final int ATTRS_118_INDEX_37 = 37;
    /**
     * Selects ATTRS_29[0], 2130968771, the first of two entries. Position 1 holds 2130968774,
     * three values further on rather than one.
     */
    public static final int ATTRS_29_INDEX_0 = 0;
    public static final int ATTRS_65_INDEX_1 = 1;
    /**
     * Selects ATTRS_73[0], 2130968724. ATTRS_73 and ATTRS_74 have equal contents but are two
     * separate array objects. So == between them is false while Arrays.equals returns true, and a
     * write to an element of one does not show in the other.
     */
    public static final int ATTRS_73_INDEX_0 = 0;
    public static final int ATTRS_102_INDEX_8 = 8;
    public static final int ATTRS_116_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_38 = 38;
    /**
     * Selects ATTRS_26[0], 16842804, its first entry. Inserting, removing or reordering entries of
     * ATTRS_26 shifts positions. One new value at the front would make ATTRS_26_INDEX_23 select
     * what is now ATTRS_26[22], 2130968764, so every ATTRS_26 position constant has to change
     * along with the array.
     */
    public static final int ATTRS_26_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_1 = 1;
    public static final int ATTRS_65_INDEX_2 = 2;
    public static final int ATTRS_73_INDEX_1 = 1;
    public static final int ATTRS_102_INDEX_9 = 9;
    public static final int ATTRS_116_INDEX_3 = 3;
    public static final int ATTRS_118_INDEX_39 = 39;
    public static final int ATTRS_26_INDEX_1 = 1;
    public static final int ATTRS_65_INDEX_3 = 3;
    public static final int ATTRS_116_INDEX_4 = 4;
    public static final int ATTRS_118_INDEX_40 = 40;
    public static final int ATTRS_26_INDEX_2 = 2;
    /**
     * Selects ATTRS_30[0], 2130968772. ATTRS_30 has three entries, positions 0 to 2.
     */
    public static final int ATTRS_30_INDEX_0 = 0;
    /**
     * Selects ATTRS_74[0], 2130968724, equal to ATTRS_73[0]. Both arrays have two entries.
     */
    public static final int ATTRS_74_INDEX_0 = 0;
    public static final int ATTRS_116_INDEX_5 = 5;
    public static final int ATTRS_118_INDEX_41 = 41;
    public static final int ATTRS_26_INDEX_3 = 3;
    public static final int ATTRS_30_INDEX_1 = 1;
    public static final int ATTRS_74_INDEX_1 = 1;
    public static final int ATTRS_116_INDEX_6 = 6;
    public static final int ATTRS_118_INDEX_42 = 42;
    public static final int ATTRS_26_INDEX_4 = 4;
    public static final int ATTRS_30_INDEX_2 = 2;
    /**
     * ATTRS_67 has one entry, 16843296, which is also ATTRS_101[2].
     */
    public static final int ATTRS_67_INDEX_0 = 0;
    public static final int ATTRS_116_INDEX_7 = 7;
    public static final int ATTRS_118_INDEX_43 = 43;
    public static final int ATTRS_26_INDEX_5 = 5;
    /**
     * Selects ATTRS_75[0], 2130969413. ATTRS_75 holds 2130969413 and 2130969416, the same pair
     * found at positions 37 and 38 of ATTRS_26 and 53 and 54 of ATTRS_118.
     */
    public static final int ATTRS_75_INDEX_0 = 0;
    /**
     * Selects ATTRS_106[0], 16843039. ATTRS_106 has eight entries, with a constant for every
     * position from 0 to 7.
     */
    public static final int ATTRS_106_INDEX_0 = 0;
    public static final int ATTRS_116_INDEX_8 = 8;
    public static final int ATTRS_118_INDEX_44 = 44;
    public static final int ATTRS_26_INDEX_6 = 6;
    public static final int ATTRS_68_INDEX_0 = 0;
    public static final int ATTRS_75_INDEX_1 = 1;
    public static final int ATTRS_106_INDEX_1 = 1;
    public static final int ATTRS_116_INDEX_9 = 9;
    public static final int ATTRS_118_INDEX_45 = 45;
    public static final int ATTRS_26_INDEX_7 = 7;
    /**
     * Selects ATTRS_32[0], 2130969114. ATTRS_32 holds two consecutive values.
     */
    public static final int ATTRS_32_INDEX_0 = 0;
    public static final int ATTRS_68_INDEX_1 = 1;
    public static final int ATTRS_106_INDEX_2 = 2;
    public static final int ATTRS_116_INDEX_10 = 10;
    public static final int ATTRS_118_INDEX_46 = 46;
    /**
     * Selects ATTRS_11[0], 16842964. ATTRS_11 has eight entries at positions 0 to 7, all covered
     * by constants.
     */
    public static final int ATTRS_11_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_8 = 8;
    public static final int ATTRS_32_INDEX_1 = 1;
    public static final int ATTRS_68_INDEX_2 = 2;
    /**
     * Selects ATTRS_76[0], 16843958. ATTRS_76 and ATTRS_77 differ only at position 0. So
     * ATTRS_76_INDEX_1 and ATTRS_77_INDEX_1 both select 16844159, and INDEX_2 of each selects
     * 2130969175.
     */
    public static final int ATTRS_76_INDEX_0 = 0;
    public static final int ATTRS_106_INDEX_3 = 3;
    public static final int ATTRS_116_INDEX_12 = 12;
    public static final int ATTRS_118_INDEX_47 = 47;
    public static final int ATTRS_11_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_9 = 9;
    public static final int ATTRS_68_INDEX_3 = 3;
    public static final int ATTRS_76_INDEX_1 = 1;
    public static final int ATTRS_106_INDEX_4 = 4;
    public static final int ATTRS_116_INDEX_14 = 14;
    public static final int ATTRS_118_INDEX_48 = 48;
    public static final int ATTRS_11_INDEX_2 = 2;
    public static final int ATTRS_26_INDEX_10 = 10;
    public static final int ATTRS_68_INDEX_4 = 4;
    public static final int ATTRS_76_INDEX_2 = 2;
    public static final int ATTRS_106_INDEX_5 = 5;
    public static final int ATTRS_118_INDEX_49 = 49;
    public static final int ATTRS_11_INDEX_3 = 3;
    public static final int ATTRS_26_INDEX_11 = 11;
    public static final int ATTRS_68_INDEX_5 = 5;
    public static final int ATTRS_106_INDEX_6 = 6;
    /**
     * ATTRS_117 has one entry, 2130969561, so its only position is 0.
     */
    public static final int ATTRS_117_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_50 = 50;
    public static final int ATTRS_11_INDEX_4 = 4;
    public static final int ATTRS_26_INDEX_12 = 12;
    public static final int ATTRS_68_INDEX_6 = 6;
    /**
     * Selects ATTRS_77[0], 16842804, the one entry where ATTRS_77 differs from ATTRS_76.
     */
    public static final int ATTRS_77_INDEX_0 = 0;
    public static final int ATTRS_106_INDEX_7 = 7;
    public static final int ATTRS_118_INDEX_51 = 51;
    public static final int ATTRS_11_INDEX_5 = 5;
    public static final int ATTRS_26_INDEX_13 = 13;
    public static final int ATTRS_68_INDEX_7 = 7;
    public static final int ATTRS_77_INDEX_1 = 1;
    /**
     * Selects ATTRS_118[0], 16842766. ATTRS_118 lists its values in ascending order, as ATTRS_26
     * and ATTRS_68 also do. A value's position in these three arrays therefore grows with the
     * value.
     */
    public static final int ATTRS_118_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_52 = 52;
    public static final int ATTRS_11_INDEX_6 = 6;
    public static final int ATTRS_26_INDEX_14 = 14;
    public static final int ATTRS_68_INDEX_8 = 8;
    public static final int ATTRS_77_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_1 = 1;
    public static final int ATTRS_118_INDEX_55 = 55;
    public static final int ATTRS_11_INDEX_7 = 7;
    public static final int ATTRS_26_INDEX_15 = 15;
    public static final int ATTRS_68_INDEX_9 = 9;
    public static final int ATTRS_118_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_56 = 56;
    public static final int ATTRS_26_INDEX_16 = 16;
    public static final int ATTRS_68_INDEX_10 = 10;
    public static final int ATTRS_118_INDEX_3 = 3;
    public static final int ATTRS_118_INDEX_57 = 57;
    public static final int ATTRS_26_INDEX_17 = 17;
    public static final int ATTRS_68_INDEX_11 = 11;
    /**
     * ATTRS_79 has one entry, 2130969276, so 0 is its only position.
     */
    public static final int ATTRS_79_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_4 = 4;
    public static final int ATTRS_118_INDEX_58 = 58;
    /**
     * Selects ATTRS_13[0], 2130969170. ATTRS_13 has two consecutive values, 2130969170 and
     * 2130969171.
     */
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_18 = 18;
    public static final int ATTRS_68_INDEX_12 = 12;
    public static final int ATTRS_118_INDEX_5 = 5;
    public static final int ATTRS_118_INDEX_59 = 59;
    public static final int ATTRS_13_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_19 = 19;
    public static final int ATTRS_68_INDEX_13 = 13;
    public static final int ATTRS_118_INDEX_6 = 6;
    public static final int ATTRS_118_INDEX_60 = 60;
    public static final int ATTRS_26_INDEX_20 = 20;
    public static final int ATTRS_68_INDEX_14 = 14;
    public static final int ATTRS_118_INDEX_7 = 7;
    public static final int ATTRS_118_INDEX_61 = 61;
    public static final int ATTRS_26_INDEX_21 = 21;
    /**
     * Selects ATTRS_44[0], 2130968677, the same value as ATTRS_46[0]. ATTRS_44[1] holds
     * 2130968678.
     */
    public static final int ATTRS_44_INDEX_0 = 0;
    public static final int ATTRS_68_INDEX_15 = 15;
    public static final int ATTRS_118_INDEX_8 = 8;
    public static final int ATTRS_118_INDEX_62 = 62;
    public static final int ATTRS_26_INDEX_22 = 22;
    public static final int ATTRS_44_INDEX_1 = 1;
    public static final int ATTRS_68_INDEX_16 = 16;
    /**
     * Selects ATTRS_115[0], 2130969502, the first and lowest entry of ATTRS_115.
     */
    public static final int ATTRS_115_INDEX_0 = 0;
    /**
     * Selects ATTRS_118[9], 2130968706, by the same rule as ATTRS_118_INDEX_10: 2130968700 plus (9
     * minus 3).
     */
    public static final int ATTRS_118_INDEX_9 = 9;

    /**
     * The arrays from here to ATTRS_51 are built by their own initializers, in declaration order,
     * when the class is initialized. final fixes only the reference. Each array object is shared
     * by every reader, so a write to one of its elements is seen by all of them. ATTRS_1 has 29
     * entries, and no position constant in this file names it.
     */
    public static final int[] ATTRS_1 = new int[] { 2130968656, 2130968664, 2130968665, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968865, 2130968893, 2130968894, 2130968920, 2130969027, 2130969034, 2130969042, 2130969043, 2130969046, 2130969058, 2130969081, 2130969193, 2130969277, 2130969332, 2130969355, 2130969356, 2130969481, 2130969484, 2130969587, 2130969597 };
    /**
     * ATTRS_2 has one entry, 16842931, which is also at position 0 of ATTRS_40 and ATTRS_62.
     */
    public static final int[] ATTRS_2 = new int[] { 16842931 };
    public static final int[] ATTRS_3 = new int[] { 16843071 };
    /**
     * ATTRS_4 has length 0. Looping over it does nothing, and indexing it at any position,
     * including 0, throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_4 = new int[] {  };
    /**
     * ATTRS_5 begins with 2130968656 and 2130968664, the same first two values as ATTRS_1, then
     * diverges. Its six entries fill positions 0 to 5.
     */
    public static final int[] ATTRS_5 = new int[] { 2130968656, 2130968664, 2130968782, 2130969027, 2130969484, 2130969597 };
    public static final int[] ATTRS_6 = new int[] { 2130968943, 2130969064 };
    public static final int[] ATTRS_7 = new int[] { 16842994, 2130968720, 2130968721, 2130969182, 2130969183, 2130969270, 2130969428, 2130969441 };
    /**
     * ATTRS_8 has the same six values in the same order as ATTRS_109, which the static block
     * assigns. They are still distinct array objects.
     */
    public static final int[] ATTRS_8 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    public static final int[] ATTRS_9 = new int[] { 16842960, 16843161 };
    public static final int[] ATTRS_10 = new int[] { 16843161, 16843849, 16843850, 16843851 };
    /**
     * ATTRS_11 is the array the ATTRS_11_INDEX_ constants point into. Its position 3 holds
     * 2130968920, a value that ATTRS_1, ATTRS_21 and ATTRS_22 also contain at other positions.
     */
    public static final int[] ATTRS_11 = new int[] { 16842964, 16843919, 16844096, 2130968920, 2130968944, 2130969172, 2130969173, 2130969475 };
    public static final int[] ATTRS_12 = new int[] { 2130969469, 2130969470, 2130969472, 2130969473 };
    /**
     * ATTRS_13 holds the two values that ATTRS_13_INDEX_0 and ATTRS_13_INDEX_1 select.
     */
    public static final int[] ATTRS_13 = new int[] { 2130969170, 2130969171 };
    public static final int[] ATTRS_14 = new int[] { 16843033, 2130969460, 2130969585, 2130969586 };
    public static final int[] ATTRS_15 = new int[] { 16843074, 2130969580, 2130969581, 2130969582 };
    public static final int[] ATTRS_16 = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
    /**
     * ATTRS_17 has 21 entries. Its last two values, 2130969534 and 2130969563, sit at positions 19
     * and 20 here and at 14 and 15 in ATTRS_116.
     */
    public static final int[] ATTRS_17 = new int[] { 16842804, 2130968649, 2130968650, 2130968651, 2130968652, 2130968653, 2130968902, 2130968903, 2130968904, 2130968905, 2130968907, 2130968908, 2130968909, 2130968910, 2130968971, 2130968993, 2130969002, 2130969106, 2130969175, 2130969534, 2130969563 };
    /**
     * ATTRS_18 runs to well over a hundred values, and no position constant in this file names it.
     */
    public static final int[] ATTRS_18 = new int[] { 16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968612, 2130968628, 2130968629, 2130968630, 2130968631, 2130968648, 2130968692, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968722, 2130968723, 2130968737, 2130968747, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968804, 2130968805, 2130968811, 2130968836, 2130968884, 2130968889, 2130968890, 2130968895, 2130968897, 2130968912, 2130968913, 2130968916, 2130968917, 2130968919, 2130969042, 2130969056, 2130969178, 2130969179, 2130969180, 2130969181, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969304, 2130969305, 2130969306, 2130969331, 2130969333, 2130969360, 2130969362, 2130969363, 2130969364, 2130969404, 2130969407, 2130969409, 2130969410, 2130969457, 2130969458, 2130969498, 2130969545, 2130969547, 2130969548, 2130969549, 2130969551, 2130969552, 2130969553, 2130969554, 2130969558, 2130969559, 2130969600, 2130969601, 2130969602, 2130969603, 2130969641, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660 };
    public static final int[] ATTRS_19 = new int[] { 2130968657, 2130968668, 2130968670, 2130969044, 2130969241, 2130969283, 2130969639 };
    public static final int[] ATTRS_20 = new int[] { 16843065, 2130969032, 2130969059, 2130969251, 2130969420, 2130969422, 2130969611, 2130969614, 2130969616 };
    public static final int[] ATTRS_21 = new int[] { 2130968666, 2130968920, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130969035, 2130969297, 2130969299, 2130969300 };
    public static final int[] ATTRS_22 = new int[] { 2130968666, 2130968920, 2130969073, 2130969076, 2130969078, 2130969079, 2130969082, 2130969094, 2130969095, 2130969096, 2130969105, 2130969248 };
    /**
     * ATTRS_23 is the 13-entry array behind the ATTRS_23_INDEX_ constants. Its last two values,
     * 2130969413 and 2130969416, recur in ATTRS_26, ATTRS_68, ATTRS_75 and ATTRS_118.
     */
    public static final int[] ATTRS_23 = new int[] { 16843840, 2130968666, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968685, 2130968686, 2130968687, 2130969008, 2130969413, 2130969416 };
    public static final int[] ATTRS_24 = new int[] { 2130968635 };
    public static final int[] ATTRS_25 = new int[] { 16843071, 16843072, 2130968727, 2130968728, 2130968729, 2130968731, 2130968732, 2130968733, 2130968827, 2130968828, 2130968830, 2130968831, 2130968833 };
    /**
     * ATTRS_26 is the 42-entry array behind the ATTRS_26_INDEX_ constants, whose values range from
     * 0 to 41.
     */
    public static final int[] ATTRS_26 = new int[] { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968741, 2130968742, 2130968745, 2130968746, 2130968748, 2130968749, 2130968750, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968763, 2130968764, 2130968765, 2130968767, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968933, 2130969033, 2130969047, 2130969052, 2130969376, 2130969413, 2130969416, 2130969424, 2130969560, 2130969565 };
    public static final int[] ATTRS_27 = new int[] { 2130968740, 2130968759, 2130968760, 2130968761, 2130969411, 2130969442, 2130969444 };
    public static final int[] ATTRS_28 = new int[] { 2130969060, 2130969062, 2130969063 };
    public static final int[] ATTRS_29 = new int[] { 2130968771, 2130968774 };
    public static final int[] ATTRS_30 = new int[] { 2130968772, 2130969233, 2130969412 };
    public static final int[] ATTRS_31 = new int[] { 2130968787, 2130968788, 2130968834, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130969244, 2130969394, 2130969396, 2130969476, 2130969587, 2130969588, 2130969599 };
    public static final int[] ATTRS_32 = new int[] { 2130969114, 2130969115 };
    public static final int[] ATTRS_33 = new int[] { 16843173, 16843551, 2130968636 };
    public static final int[] ATTRS_34 = new int[] { 16843015, 2130968718, 2130968724, 2130968725 };
    /**
     * ATTRS_35, ATTRS_36 and ATTRS_38 share long runs of values, such as 2130969116 onward. Each
     * array places those runs at its own positions, so a position into one does not carry over to
     * another.
     */
    public static final int[] ATTRS_35 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968639, 2130968674, 2130968675, 2130968676, 2130968735, 2130968816, 2130968817, 2130968901, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969264, 2130969265, 2130969312, 2130969320, 2130969621, 2130969623, 2130969642 };
    public static final int[] ATTRS_36 = new int[] { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968674, 2130968675, 2130968676, 2130968735, 2130968813, 2130968816, 2130968817, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130969108, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969169 };
    public static final int[] ATTRS_37 = new int[] { 2130968819, 2130969326 };
    public static final int[] ATTRS_38 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968639, 2130968674, 2130968675, 2130968676, 2130968735, 2130968816, 2130968817, 2130968882, 2130968901, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969264, 2130969265, 2130969312, 2130969320, 2130969621, 2130969623 };
    public static final int[] ATTRS_39 = new int[] { 2130969102, 2130969474 };
    public static final int[] ATTRS_40 = new int[] { 16842931, 2130969111, 2130969112, 2130969113, 2130969158, 2130969167, 2130969168 };
    public static final int[] ATTRS_41 = new int[] { 2130968647, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968866, 2130968867 };
    public static final int[] ATTRS_42 = new int[] { 2130968645, 2130968646, 2130968671, 2130968790, 2130968906, 2130969007, 2130969456, 2130969568 };
    public static final int[] ATTRS_43 = new int[] { 2130968786, 2130968920, 2130968953, 2130969033, 2130969424, 2130969439 };
    public static final int[] ATTRS_44 = new int[] { 2130968677, 2130968678 };
    public static final int[] ATTRS_45 = new int[] { 16842766, 2130968666, 2130968667, 2130968688, 2130968920, 2130968933, 2130968960, 2130968961, 2130969033, 2130969045, 2130969243, 2130969349, 2130969376, 2130969413, 2130969416, 2130969424, 2130969631 };
    /**
     * ATTRS_46 is the one-entry array read through ATTRS_46_INDEX_0.
     */
    public static final int[] ATTRS_46 = new int[] { 2130968677 };
    public static final int[] ATTRS_47 = new int[] { 2130969090, 2130969176 };
    public static final int[] ATTRS_48 = new int[] { 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000 };
    public static final int[] ATTRS_49 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968992, 2130969001, 2130969002, 2130969003, 2130969628 };
    /**
     * ATTRS_50 is the three-entry array read through ATTRS_50_INDEX_0 to ATTRS_50_INDEX_2.
     */
    public static final int[] ATTRS_50 = new int[] { 16843017, 16843264, 2130969004 };
    public static final int[] ATTRS_51 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    /**
     * ATTRS_52 to ATTRS_128 are blank finals. The compiler accepts them only because the static
     * block assigns each exactly once; removing or repeating an assignment there is a compile
     * error. They hold null until the block runs, but none of the field initializers that run
     * before it reads them.
     */
    public static final int[] ATTRS_52;
    public static final int[] ATTRS_53;
    public static final int[] ATTRS_54;
    public static final int[] ATTRS_55;
    public static final int[] ATTRS_56;
    public static final int[] ATTRS_57;
    public static final int[] ATTRS_58;
    public static final int[] ATTRS_59;
    public static final int[] ATTRS_60;
    public static final int[] ATTRS_61;
    public static final int[] ATTRS_62;
    public static final int[] ATTRS_63;
    public static final int[] ATTRS_64;
    public static final int[] ATTRS_65;
    public static final int[] ATTRS_66;
    public static final int[] ATTRS_67;
    public static final int[] ATTRS_68;
    public static final int[] ATTRS_69;
    public static final int[] ATTRS_70;
    public static final int[] ATTRS_71;
    public static final int[] ATTRS_72;
    public static final int[] ATTRS_73;
    public static final int[] ATTRS_74;
    public static final int[] ATTRS_75;
    public static final int[] ATTRS_76;
    public static final int[] ATTRS_77;
    public static final int[] ATTRS_78;
    public static final int[] ATTRS_79;
    public static final int[] ATTRS_80;
    public static final int[] ATTRS_81;
    public static final int[] ATTRS_82;
    public static final int[] ATTRS_83;
    public static final int[] ATTRS_84;
    public static final int[] ATTRS_85;
    public static final int[] ATTRS_86;
    public static final int[] ATTRS_87;
    public static final int[] ATTRS_88;
    public static final int[] ATTRS_89;
    public static final int[] ATTRS_90;
    public static final int[] ATTRS_91;
    public static final int[] ATTRS_92;
    public static final int[] ATTRS_93;
    public static final int[] ATTRS_94;
    public static final int[] ATTRS_95;
    public static final int[] ATTRS_96;
    public static final int[] ATTRS_97;
    public static final int[] ATTRS_98;
    public static final int[] ATTRS_99;
    public static final int[] ATTRS_100;
    public static final int[] ATTRS_101;
    public static final int[] ATTRS_102;
    public static final int[] ATTRS_103;
    public static final int[] ATTRS_104;
    public static final int[] ATTRS_105;
    public static final int[] ATTRS_106;
    public static final int[] ATTRS_107;
    public static final int[] ATTRS_108;
    public static final int[] ATTRS_109;
    public static final int[] ATTRS_110;
    public static final int[] ATTRS_111;
    public static final int[] ATTRS_112;
    public static final int[] ATTRS_113;
    public static final int[] ATTRS_114;
    public static final int[] ATTRS_115;
    public static final int[] ATTRS_116;
    public static final int[] ATTRS_117;
    public static final int[] ATTRS_118;
    public static final int[] ATTRS_119;
    public static final int[] ATTRS_120;
    public static final int[] ATTRS_121;
    public static final int[] ATTRS_122;
    public static final int[] ATTRS_123;
    public static final int[] ATTRS_124;
    public static final int[] ATTRS_125;
    public static final int[] ATTRS_126;
    public static final int[] ATTRS_127;
    public static final int[] ATTRS_128;

    /**
     * Takes no arguments and sets nothing. Every field is static, so an instance carries no data
     * and gives access to nothing that the class name does not.
     */
    public ResourceIds() {
    }

    static {
        // Runs once, during class initialization. Static initializers execute in textual order, so
        // it runs after the initializers of ATTRS_1 to ATTRS_51. Reading any array field triggers
        // this initialization. Reading an ATTRS_n_INDEX_i constant does not, since its value is
        // copied into the reading class at compile time.
        ATTRS_52 = new int[] { 16843173, 16844052 };
        ATTRS_53 = new int[] { 2130968638, 2130968711, 2130968835, 2130968856, 2130969294, 2130969377, 2130969383, 2130969393, 2130969644 };
        ATTRS_54 = new int[] { 2130969297, 2130969299, 2130969300 };
        ATTRS_55 = new int[] { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968858, 2130969006, 2130969264, 2130969266, 2130969621, 2130969623 };
        ATTRS_56 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968858, 2130969006, 2130969264, 2130969266, 2130969621, 2130969623, 2130969646, 2130969647, 2130969648, 2130969649 };
        ATTRS_57 = new int[] { 2130968858, 2130968901, 2130969006, 2130969100, 2130969266, 2130969312, 2130969314, 2130969315, 2130969316, 2130969317, 2130969445, 2130969621 };
        ATTRS_58 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968858, 2130969006, 2130969264, 2130969266, 2130969621, 2130969623, 2130969645, 2130969646, 2130969647, 2130969648 };
        ATTRS_59 = new int[] { 2130969006, 2130969266, 2130969267, 2130969268, 2130969285, 2130969287, 2130969288, 2130969625, 2130969626, 2130969627 };
        ATTRS_60 = new int[] { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968674, 2130968675, 2130968676, 2130968735, 2130968816, 2130968817, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969242, 2130969246, 2130969250, 2130969254 };
        ATTRS_61 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130968894, 2130968896, 2130969247, 2130969423 };
        ATTRS_62 = new int[] { 16842931, 16842996, 16842997, 16843137 };
        ATTRS_63 = new int[] { 2130969057, 2130969061 };
        ATTRS_64 = new int[] { 16843436, 16843437 };
        ATTRS_65 = new int[] { 2130968659, 2130968660, 2130968661, 2130968662 };
        ATTRS_66 = new int[] { 2130969210, 2130969211, 2130969212, 2130969213, 2130969214 };
        // ATTRS_67 is the one-entry array read through ATTRS_67_INDEX_0. Its value also appears in
        // ATTRS_101.
        ATTRS_67 = new int[] { 16843296 };
        // ATTRS_68 backs the ATTRS_68_INDEX_ constants. Of its 21 entries, 2130969413 is at
        // position 17 and 2130969416 at 18, while ATTRS_26 keeps those two values at 37 and 38.
        ATTRS_68 = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968666, 2130968667, 2130968844, 2130968920, 2130969046, 2130969048, 2130969049, 2130969050, 2130969053, 2130969054, 2130969376, 2130969413, 2130969416, 2130969477, 2130969478 };
        // ATTRS_69 shares its last two values, 2130969411 and 2130969444, with ATTRS_27, where
        // they sit at positions 4 and 6.
        ATTRS_69 = new int[] { 2130968739, 2130969411, 2130969444 };
        // ATTRS_70 has ten entries: position 0 holds 16843277 and position 5 holds 2130969282. The
        // ATTRS_70_INDEX_ constants cover the other eight positions.
        ATTRS_70 = new int[] { 16843277, 2130968870, 2130968871, 2130968872, 2130968873, 2130969282, 2130969361, 2130969661, 2130969662, 2130969663 };
        // ATTRS_71 has ten entries, positions 0 to 9, with one constant for each.
        ATTRS_71 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130969074, 2130969083, 2130969084, 2130969091, 2130969092, 2130969096 };
        ATTRS_72 = new int[] { 16843237, 2130968730, 2130968741, 2130968743, 2130968744, 2130968745, 2130969376, 2130969413, 2130969416, 2130969471, 2130969477, 2130969478 };
        // ATTRS_73 and ATTRS_74 come from separate array creation expressions, so they are two
        // objects with equal contents. The value at position 1, 2130969632, is also the only entry
        // of ATTRS_113.
        ATTRS_73 = new int[] { 2130968724, 2130969632 };
        ATTRS_74 = new int[] { 2130968724, 2130969632 };
        // ATTRS_75 is the two-entry array behind ATTRS_75_INDEX_0. It holds the same pair that
        // ends ATTRS_89.
        ATTRS_75 = new int[] { 2130969413, 2130969416 };
        ATTRS_76 = new int[] { 16843958, 16844159, 2130969175 };
        // ATTRS_77 matches ATTRS_76 at positions 1 and 2 and differs only at position 0: ATTRS_77
        // holds 16842804 there and ATTRS_76 holds 16843958.
        ATTRS_77 = new int[] { 16842804, 16844159, 2130969175 };
        ATTRS_78 = new int[] { 2130968773, 2130969101 };
        // ATTRS_79 holds a single value, read through ATTRS_79_INDEX_0.
        ATTRS_79 = new int[] { 2130969276 };
        ATTRS_80 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
        ATTRS_81 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968637, 2130968820, 2130969053, 2130969054, 2130969284, 2130969421, 2130969605 };
        ATTRS_82 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969347, 2130969479 };
        ATTRS_83 = new int[] { 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260 };
        ATTRS_84 = new int[] { 2130968639, 2130968901, 2130969263, 2130969265, 2130969312, 2130969621 };
        ATTRS_85 = new int[] { 2130969286, 2130969289 };
        ATTRS_86 = new int[] { 2130968643, 2130968857, 2130969108, 2130969261, 2130969264, 2130969425 };
        ATTRS_87 = new int[] { 2130968874, 2130969109 };
        ATTRS_88 = new int[] { 2130969530, 2130969531, 2130969532 };
        ATTRS_89 = new int[] { 16842964, 16842973, 16843039, 2130968920, 2130969026, 2130969073, 2130969075, 2130969077, 2130969078, 2130969079, 2130969080, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969093, 2130969096, 2130969248, 2130969413, 2130969416 };
        ATTRS_90 = new int[] { 2130968770, 2130969529 };
        ATTRS_91 = new int[] { 2130968898, 2130968899, 2130968900, 2130969174, 2130969238, 2130969245, 2130969269, 2130969280, 2130969290, 2130969606, 2130969607, 2130969608 };
        ATTRS_92 = new int[] { 16843126, 16843465, 2130969293 };
        ATTRS_93 = new int[] { 2130969468 };
        ATTRS_94 = new int[] { 16842972, 16843551, 2130969147, 2130969264, 2130969642 };
        // ATTRS_95 is the one-entry array behind ATTRS_95_INDEX_0.
        ATTRS_95 = new int[] { 2130969233 };
        ATTRS_96 = new int[] { 2130969252, 2130969638 };
        ATTRS_97 = new int[] { 2130969296, 2130969302 };
        ATTRS_98 = new int[] { 16842948, 16842987, 16842993, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130969110, 2130969374, 2130969455, 2130969461 };
        ATTRS_99 = new int[] { 2130969066 };
        // ATTRS_100 holds one value, read through ATTRS_100_INDEX_0.
        ATTRS_100 = new int[] { 2130968684 };
        ATTRS_101 = new int[] { 16842970, 16843039, 16843296, 16843364, 2130968775, 2130968812, 2130968875, 2130969009, 2130969055, 2130969107, 2130969357, 2130969358, 2130969402, 2130969403, 2130969480, 2130969488, 2130969643 };
        // ATTRS_102 is the ten-entry array behind ATTRS_102_INDEX_0 to ATTRS_102_INDEX_9.
        ATTRS_102 = new int[] { 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849 };
        ATTRS_103 = new int[] { 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130969413, 2130969416, 2130969477, 2130969478 };
        ATTRS_104 = new int[] { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969024, 2130969025, 2130969103, 2130969104, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969577, 2130969578, 2130969579, 2130969583, 2130969611, 2130969612, 2130969613, 2130969615 };
        ATTRS_105 = new int[] { 2130969452, 2130969453, 2130969454 };
        ATTRS_106 = new int[] { 16843039, 2130968610, 2130968640, 2130968663, 2130968666, 2130968667, 2130968920, 2130969239 };
        ATTRS_107 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969332 };
        ATTRS_108 = new int[] { 16842960, 2130968818 };
        // ATTRS_109 repeats the contents of ATTRS_8 as a separate array object.
        ATTRS_109 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
        ATTRS_110 = new int[] { 16843161 };
        ATTRS_111 = new int[] { 2130968876 };
        ATTRS_112 = new int[] { 16843044, 16843045, 16843074, 2130969427, 2130969459, 2130969494, 2130969495, 2130969499, 2130969574, 2130969575, 2130969576, 2130969610, 2130969617, 2130969618 };
        // ATTRS_113 holds only 2130969632, the value at position 1 of ATTRS_73 and ATTRS_74.
        ATTRS_113 = new int[] { 2130969632 };
        ATTRS_114 = new int[] { 16842754, 16842994, 16843087 };
        // ATTRS_115 is the 26-entry array behind the ATTRS_115_INDEX_ constants. Those constants
        // run from 0 to 25 and so cover every entry.
        ATTRS_115 = new int[] { 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969526, 2130969527, 2130969528 };
        // ATTRS_116 ends with four values that ATTRS_17 also holds: 2130968993, 2130969002,
        // 2130969534 and 2130969563. They sit at positions 12 to 15 here and at 15, 16, 19 and 20
        // in ATTRS_17.
        ATTRS_116 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968993, 2130969002, 2130969534, 2130969563 };
        // ATTRS_117 holds one value, read through ATTRS_117_INDEX_0.
        ATTRS_117 = new int[] { 2130969561 };
        // ATTRS_118, with 63 entries, is the longest array that position constants point into. Its
        // values rise from 16842766 at position 0 to 2130969487 at position 62.
        ATTRS_118 = new int[] { 16842766, 16842906, 16843088, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968945, 2130969028, 2130969029, 2130969030, 2130969031, 2130969038, 2130969039, 2130969040, 2130969041, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969323, 2130969324, 2130969325, 2130969344, 2130969345, 2130969346, 2130969413, 2130969416, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969485, 2130969486, 2130969487 };
        // ATTRS_119 is the three-entry array behind ATTRS_119_INDEX_0 to ATTRS_119_INDEX_2.
        ATTRS_119 = new int[] { 16842804, 2130968931, 2130968932 };
        ATTRS_120 = new int[] { 16842927, 16843072, 2130968719, 2130968784, 2130968785, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130969193, 2130969194, 2130969240, 2130969248, 2130969274, 2130969275, 2130969332, 2130969481, 2130969482, 2130969483, 2130969587, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596 };
        ATTRS_121 = new int[] { 16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968666 };
        ATTRS_122 = new int[] { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840 };
        ATTRS_123 = new int[] { 16842960, 2130968654, 2130968814, 2130968815, 2130968915, 2130969109, 2130969262, 2130969312, 2130969462, 2130969620, 2130969622 };
        ATTRS_124 = new int[] { 2130968818, 2130969366, 2130969367, 2130969368, 2130969369 };
        ATTRS_125 = new int[] { 16842752, 16842970, 2130969298, 2130969301, 2130969566 };
        ATTRS_126 = new int[] { 16842964, 2130968666, 2130968667 };
        ATTRS_127 = new int[] { 16842948 };
        // ATTRS_128 is the last array the block assigns. After this line, every one of ATTRS_52 to
        // ATTRS_128 holds its array.
        ATTRS_128 = new int[] { 16842960, 16842994, 16842995 };
    }
}
