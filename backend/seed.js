// Loads the sample catalogue of seed.json into the local Parse server (backend/start.sh must run).
// Each class is dropped first, rows and columns. An app's "home_screen_element_id" may name a card by its identity;
// it is saved as that card's objectId.
const seed = require('./seed.json');
const server = 'http://localhost:1337/parse/';
const headers = {
  'X-Parse-Application-Id': 'pebbleapps',
  'X-Parse-Master-Key': 'pebbleapps-master',
  'Content-Type': 'application/json',
};

async function request(method, path, body) {
  const response = await fetch(server + path, { method, headers, body: body && JSON.stringify(body) });
  const result = await response.json();
  if (!response.ok && method !== 'DELETE') {
    throw new Error(`${method} ${path}: ${JSON.stringify(result)}`);
  }
  return result;
}

(async () => {
  const cards = {};
  for (const [className, rows] of Object.entries(seed)) {
    await request('DELETE', `purge/${className}`);
    await request('DELETE', `schemas/${className}`);
    for (const row of rows) {
      if (className === 'PebbleApps_GplayApps' && row.home_screen_element_id) {
        row.home_screen_element_id = cards[row.home_screen_element_id];
      }
      const saved = await request('POST', `classes/${className}`, row);
      if (className === 'Pebble_Homescreen_Cards') {
        cards[row.identity] = saved.objectId;
      }
    }
    console.log(`seed: ${rows.length} rows in ${className}`);
  }
})().catch((error) => {
  console.error(error.message);
  process.exit(1);
});
