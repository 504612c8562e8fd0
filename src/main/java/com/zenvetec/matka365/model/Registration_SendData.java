/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.zenvetec.matka365.model;

public class Registration_SendData {
}
