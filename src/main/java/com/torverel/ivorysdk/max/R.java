package com.torverel.ivorysdk.max;

public final class R
{
	private R()
	{
	}

	public static final class string
	{
		public static final int app_name = 2132017250;

		private string()
		{
		}
	}

	public static final class xml
	{
		public static final int network_security_config = 2132213769;

		private xml()
		{
		}
	}
}
