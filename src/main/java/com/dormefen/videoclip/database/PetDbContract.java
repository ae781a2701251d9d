/*
 * Holds the table and column names that PetDbHelper's CREATE TABLE and every BreedDao statement
 * share, so both always use the same names.
 */
package com.dormefen.videoclip.database;

public class PetDbContract {
    public static String tableName = "pet_list";
    public static String breedIdColumn = "breed_id";
    public static String nameColumn = "name";
    public static String letterColumn = "letter";
    public static String iconColumn = "icon";
    public static String kindColumn = "kind";
    public static String pinyinColumn = "pinyin";
}
