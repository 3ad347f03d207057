/*
 * Holds a string and an enabled flag. When it is built with accessible set to false, both getters
 * throw a RuntimeException instead of returning a value.
 */
package app.models.util.settings;

public final class GuardedValue
{
	private String value = null;
	private boolean enabled = false;
	private boolean accessible = true;

	public GuardedValue(String value, boolean enabled)
	{
		this(value, enabled, true);
	}

	public GuardedValue(String value, boolean enabled, boolean accessible)
	{
		this.value = value;
		this.enabled = enabled;
		this.accessible = accessible;
	}

	public final String getValue()
	{
		if (!accessible)
			throw new RuntimeException();

		return this.value;
	}

	public final boolean isEnabled()
	{
		if (!accessible)
			throw new RuntimeException();

		return this.enabled;
	}
}
