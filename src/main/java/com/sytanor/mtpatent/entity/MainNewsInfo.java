package com.sytanor.mtpatent.entity;

import java.io.Serializable;

/**
 * Serializable but declares no fields, so its serialized form carries no data.
 */
public class MainNewsInfo implements Serializable {
}
