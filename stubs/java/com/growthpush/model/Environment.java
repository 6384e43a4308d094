// Stand-in for the Growth Push SDK, which no registry serves.
package com.growthpush.model;

public enum Environment {
	development, production
}
