package galvivan.fzmxer.vexstore.utils;

import galvivan.fzmxer.vexstore.data.RdItemData;
import galvivan.fzmxer.vexstore.data.WeightData;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class WeightRandom {
    private List<WeightData> weight;
    private double[] cumulativeProbabilities;
    private Random rnd;

    public WeightRandom() {}

    public WeightRandom(List<WeightData> weight) {
        this.weight = weight;
        this.rnd = new Random();
        prepare();
    }

    private void prepare() {
        int weights = 0;
        for (WeightData pair : weight) {
            weights += pair.getWeight();
        }

        cumulativeProbabilities = new double[weight.size()];
        int sum = 0;
        for (int i = 0; i < weight.size(); i++) {
            sum += weight.get(i).getWeight();
            // Each entry is the running share of the total, so weights 1 and 3 give [0.25, 1.0].
            // The last entry reaches 1.0 and nextDouble stays below it, so the index stays in
            // range.
            cumulativeProbabilities[i] = (double) sum / weights;
        }
    }

    public WeightData nextItem() {
        double randomValue = rnd.nextDouble();

        int index = Arrays.binarySearch(cumulativeProbabilities, randomValue);
        if (index < 0) {
            // A miss returns minus the insertion point minus one, so this picks the first entry
            // whose cumulative value is at least the draw.
            index = -index - 1;
        }

        return weight.get(index);
    }

    public Map<String, RdItemData> nextItems(int size) {
        Map<String, RdItemData> map = new ConcurrentHashMap<>();
        // No more keys can be drawn than there are distinct keys with a positive weight.
        size = Math.min(size, (int) weight.stream().filter(w -> w.getWeight() > 0).map(WeightData::getKey).distinct().count());
        try {
            for (int i = 0; i < size; i++) {
                double randomValue = rnd.nextDouble();

                int index = Arrays.binarySearch(cumulativeProbabilities, randomValue);
                if (index < 0) {
                    index = -index - 1;
                }

                // A key already drawn is redrawn without advancing the count, so the map ends with
                // size distinct keys, or with every key that can be drawn when size is larger.
                if (!(map.containsKey(weight.get(index).getKey()))) {
                    map.put(weight.get(index).getKey(), weight.get(index).getValue());
                } else i--;
            }
        } catch (IndexOutOfBoundsException e) {
            Utils.Msg("§cError: " + e.getMessage());
        }
        return map;
    }
}
