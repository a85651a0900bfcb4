import org.symelin.registry.CompactRegistry;
import org.symelin.registry.ExpandingRegistry;

/**
 * Puts the command-line words into a CompactRegistry sized to them and into an ExpandingRegistry
 * that starts with one slot, then prints what a caller gets back.
 */
public class RegistryExample
{

	public static void main(String[] args)
	{
		CompactRegistry<String> compact = new CompactRegistry<>(args.length);
		ExpandingRegistry<String> expanding = new ExpandingRegistry<>(1);
		for (String word : args)
		{
			System.out.println(word + " -> " + compact.add(word) + ", " + expanding.add(word));
		}
		if (args.length > 0)
		{
			System.out.println("find(" + args[0] + ") -> " + compact.find(args[0]));
		}
		System.out.println(compact);
		System.out.println(expanding);
	}
}
